package com.tornerel.ads.core.internal.base;

import android.content.Context;

import com.tornerel.ads.core.api.model.ILineItem;
import com.tornerel.ads.core.api.tracker.contentinfo.AdContentInfo;

/**
 * Base of a native network adapter.
 */
public abstract class NativeAd extends BaseNetworkAd {
    protected NativeAd(Context context, ILineItem lineItem) {
        super(context, lineItem);
    }

    /**
     * The loaded ad's content info; null unless the adapter knows it.
     */
    protected AdContentInfo innerGetNativeData() {
        return null;
    }
}
