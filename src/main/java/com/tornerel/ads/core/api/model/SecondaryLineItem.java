package com.tornerel.ads.core.api.model;

/**
 * The placement a mediating network actually filled the ad from, with its eCPM.
 */
public class SecondaryLineItem {
    private final Network network;
    private final String adUnitId;
    private final double eCPM;

    public SecondaryLineItem(Network network, String adUnitId, double eCPM) {
        this.network = network;
        this.adUnitId = adUnitId;
        this.eCPM = eCPM;
    }

    public Network getNetwork() {
        return network;
    }

    public String getAdUnitId() {
        return adUnitId;
    }

    public double geteCPM() {
        return eCPM;
    }
}
