package com.tornerel.ads.core.internal.adconfig.model;

import com.tornerel.ads.core.api.model.AdType;
import com.tornerel.ads.core.api.model.ILineItem;
import com.tornerel.ads.core.api.model.Network;

import org.json.JSONObject;

/**
 * A line item read from ad config. JSON keys (a missing key leaves its default):
 * <ul>
 * <li>ad unit: "key_id", "key_network_id", "key_slot_id" (strings), "key_skip_interaction_types"
 * (string of interaction type ids, e.g. "1,2"), "key_load_mode" (int, 1 = SHUFFLE, else SERIAL);</li>
 * <li>"key_network" (int, {@link Network#getNetworkId()}), "key_network_ad_unit_id" (string),
 * "key_ad_type" (int, {@link AdType#getType()}), "key_ecpm" (double, default 0),
 * "key_header_bidding" (int, 1 = on).</li>
 * </ul>
 * An unknown network or ad type id leaves it null.
 */
public class LineItem implements ILineItem {
    private AdUnit adUnit;
    private Network network;
    private String networkAdUnitId = "";
    private AdType adType;
    private double ecpm;
    private boolean headerBidding;
    private String networkSdkVersion = "";
    private String mediationVersion = "";
    private boolean consumed;

    private LineItem() {

    }

    public static LineItem parse(JSONObject jsonObject) {
        LineItem lineItem = new LineItem();
        lineItem.adUnit = AdUnit.parse(jsonObject);
        if (jsonObject != null) {
            int networkId = jsonObject.optInt("key_network");
            for (Network network : Network.values()) {
                if (network.getNetworkId() == networkId) {
                    lineItem.network = network;
                }
            }
            lineItem.networkAdUnitId = jsonObject.optString("key_network_ad_unit_id");
            int type = jsonObject.optInt("key_ad_type");
            for (AdType adType : AdType.values()) {
                if (adType.getType() == type) {
                    lineItem.adType = adType;
                }
            }
            lineItem.ecpm = jsonObject.optDouble("key_ecpm", 0);
            lineItem.headerBidding = jsonObject.optInt("key_header_bidding") == 1;
        }
        return lineItem;
    }

    @Override
    public double getEcpm() {
        return ecpm;
    }

    @Override
    public Network getNetwork() {
        return network;
    }

    @Override
    public String getNetworkAdUnitId() {
        return networkAdUnitId;
    }

    @Override
    public AdType getAdType() {
        return adType;
    }

    @Override
    public AdUnit getAdUnit() {
        return adUnit;
    }

    public boolean isHeaderBidding() {
        return headerBidding;
    }

    /**
     * The network id the SDK resolved the config's "key_network" to, e.g. "1" for AdMob; empty
     * when the network is unknown.
     */
    public String getTranslatedNetworkId() {
        return network != null ? String.valueOf(network.getNetworkId()) : "";
    }

    /**
     * Higher eCPM first: negative when this line item's eCPM is higher than the other's.
     */
    public int compareWith(LineItem other) {
        return Double.compare(other.ecpm, ecpm);
    }

    public void markConsumed() {
        consumed = true;
    }

    public void setNetworkSdkVersion(String networkSdkVersion) {
        this.networkSdkVersion = networkSdkVersion;
    }

    public void setMediationVersion(String mediationVersion) {
        this.mediationVersion = mediationVersion;
    }

    public String toLogString() {
        return "AdUnit: " + adUnit.getId() + ", NetworkId: " + adUnit.getNetworkId()
                + ", SlotId: " + adUnit.getSlotId() + ", Network: "
                + (network != null ? network.getNetworkName() : null)
                + ", NetworkAdUnitId: " + networkAdUnitId + ", AdType: "
                + (adType != null ? adType.getName() : null) + ", eCPM: " + ecpm
                + ", HeaderBidding: " + headerBidding + ", NetworkSdkVersion: " + networkSdkVersion
                + ", MediationVersion: " + mediationVersion + ", Consumed: " + consumed;
    }
}
