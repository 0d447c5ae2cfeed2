package com.tornerel.ads.core.internal.listener;

import com.tornerel.ads.core.api.listener.AdError;

/**
 * A network ad's events, under its line item's translated network id.
 */
public interface InnerAdListener {
    void onAdLoaded(String networkId);

    void onAdFailedToLoad(String networkId, AdError error);

    void onAdShown(String networkId);

    void onAdClicked(String networkId);

    void onAdClosed(String networkId);
}
