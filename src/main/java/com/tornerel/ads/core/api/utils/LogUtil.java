package com.tornerel.ads.core.api.utils;

import android.util.Log;

import com.tornerel.ads.core.api.TorneRelAds;

public class LogUtil {
    /**
     * Logged only while the SDK's log is enabled.
     */
    public static void d(String tag, String msg) {
        if (TorneRelAds.getDefault().isLogEnable()) {
            Log.d(tag, msg);
        }
    }

    public static void e(String tag, String msg) {
        Log.e(tag, msg);
    }
}
