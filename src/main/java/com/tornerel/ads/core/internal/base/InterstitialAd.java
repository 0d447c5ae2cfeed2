package com.tornerel.ads.core.internal.base;

import android.content.Context;

import com.tornerel.ads.core.api.model.ILineItem;
import com.tornerel.ads.core.api.tracker.contentinfo.AdContentInfo;

/**
 * Base of an interstitial network adapter.
 */
public abstract class InterstitialAd extends BaseNetworkAd {
    protected InterstitialAd(Context context, ILineItem lineItem) {
        super(context, lineItem);
    }

    /**
     * The loaded ad's content info; null unless the adapter knows it.
     */
    protected AdContentInfo innerGetInterstitialData() {
        return null;
    }
}
