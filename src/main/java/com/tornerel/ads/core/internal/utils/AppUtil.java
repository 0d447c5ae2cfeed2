/*
 * Reads the host app's version name from PackageManager.
 */
package com.tornerel.ads.core.internal.utils;

import android.content.Context;

import com.tornerel.ads.core.api.utils.LogUtil;

public class AppUtil {
    private static final String TAG = "AppUtil";

    /**
     * The host app's version name, or "" when it cannot be read.
     */
    public static String getVersionName(Context context) {
        try {
            String name = context.getPackageManager()
                    .getPackageInfo(context.getPackageName(), 0).versionName;
            // versionName can be null in the package info; it is mapped to "", the same as a
            // failure.
            return name != null ? name : "";
        } catch (Exception | Error e) {
            LogUtil.e(TAG, "getVersionName: " + e);
            return "";
        }
    }
}
