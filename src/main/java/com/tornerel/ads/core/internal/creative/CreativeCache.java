package com.tornerel.ads.core.internal.creative;

import android.content.Context;

import com.tornerel.ads.core.api.utils.LogUtil;
import com.tornerel.ads.core.internal.runtime.RuntimeManager;

import java.io.File;

/**
 * The folder ad creatives are cached in: <cache dir>/tornerel_creative.
 */
public class CreativeCache {
    private static final String TAG = "CreativeCache";

    /**
     * Creates the folder and registers it with RuntimeManager.
     */
    public static void preload(Context context) {
        File folder = new File(context.getCacheDir(), "tornerel_creative");
        if (folder.isDirectory() || folder.mkdirs()) {
            RuntimeManager.getInstance().registerFolder(folder);
            LogUtil.d(TAG, "creative cache ready: " + folder);
        } else {
            LogUtil.e(TAG, "cannot create " + folder);
        }
    }
}
