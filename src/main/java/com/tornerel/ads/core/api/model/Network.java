package com.tornerel.ads.core.api.model;

/**
 * The ad networks the SDK mediates, with the id the ad config uses for each.
 */
public enum Network {
    ADMOB(1, "AdMob"),
    FACEBOOK(2, "Facebook"),
    UNITY(3, "Unity"),
    APPLOVIN(4, "AppLovin");

    private final int networkId;
    private final String networkName;

    Network(int networkId, String networkName) {
        this.networkId = networkId;
        this.networkName = networkName;
    }

    public int getNetworkId() {
        return networkId;
    }

    public String getNetworkName() {
        return networkName;
    }
}
