package com.tornerel.ads.core.api.model;

/**
 * One ad type per ad class, with the type id the ad config uses.
 */
public enum AdType {
    BANNER(1, "Banner"),
    INTERSTITIAL(2, "Interstitial"),
    FEED(3, "Feed"),
    REWARDED_VIDEO(4, "RewardedVideo"),
    NATIVE(5, "Native");

    private final int type;
    private final String name;

    AdType(int type, String name) {
        this.type = type;
        this.name = name;
    }

    public int getType() {
        return type;
    }

    public String getName() {
        return name;
    }
}
