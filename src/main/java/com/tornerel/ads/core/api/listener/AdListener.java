package com.tornerel.ads.core.api.listener;

/**
 * What a network adapter reports about its ad.
 */
public interface AdListener {
    void onAdLoaded();

    void onAdFailedToLoad(AdError error);

    void onAdShown();

    void onAdClicked();

    void onAdClosed();
}
