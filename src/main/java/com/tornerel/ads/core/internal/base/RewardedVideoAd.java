package com.tornerel.ads.core.internal.base;

import android.content.Context;

import com.tornerel.ads.core.api.model.ILineItem;
import com.tornerel.ads.core.api.tracker.contentinfo.AdContentInfo;

/**
 * Base of a rewarded video network adapter.
 */
public abstract class RewardedVideoAd extends BaseNetworkAd {
    protected RewardedVideoAd(Context context, ILineItem lineItem) {
        super(context, lineItem);
    }

    /**
     * The loaded ad's content info; null unless the adapter knows it.
     */
    protected AdContentInfo innerGetRewardedVideoData() {
        return null;
    }
}
