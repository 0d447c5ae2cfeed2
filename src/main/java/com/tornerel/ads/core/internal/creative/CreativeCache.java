package com.tornerel.ads.core.internal.creative;

import android.content.Context;

import com.tornerel.ads.core.internal.runtime.RuntimeManager;

/**
 * The folder ad creatives are cached in: <cache dir>/tornerel_creative.
 */
public class CreativeCache {

    /**
     * Creates the folder, kept by RuntimeManager.
     */
    public static void preload(Context context) {
        RuntimeManager.getInstance().prepareFolder(context, "tornerel_creative");
    }
}
