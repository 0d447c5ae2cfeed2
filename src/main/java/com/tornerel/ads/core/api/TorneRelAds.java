package com.tornerel.ads.core.api;

import com.tornerel.ads.core.internal.adcore.SdkCore;

/**
 * Entry point of the ad SDK.
 */
public class TorneRelAds {
    private TorneRelAds() {
    }

    /**
     * The process's one SdkCore, created on first use (class-holder idiom, so thread-safe).
     */
    public static SdkCore getDefault() {
        return Holder.INSTANCE;
    }

    private static class Holder {
        private static final SdkCore INSTANCE = new SdkCore();
    }
}
