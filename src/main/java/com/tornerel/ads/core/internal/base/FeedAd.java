package com.tornerel.ads.core.internal.base;

import android.content.Context;

import com.tornerel.ads.core.api.model.ILineItem;
import com.tornerel.ads.core.api.tracker.contentinfo.AdContentInfo;

/**
 * Base of a feed network adapter.
 */
public abstract class FeedAd extends BaseNetworkAd {
    protected FeedAd(Context context, ILineItem lineItem) {
        super(context, lineItem);
    }

    /**
     * The content info of the feed ad wrapping originData (null without a feed); null unless
     * the adapter knows it.
     */
    protected AdContentInfo innerGetFeedData(Object originData) {
        return null;
    }
}
