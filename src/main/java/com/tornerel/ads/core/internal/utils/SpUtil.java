/*
 * Singleton wrapper around the one SharedPreferences file. init must run before any get or put,
 * because they use mSp directly. Writes use apply(), so they show in reads at once and reach disk
 * asynchronously.
 */
package com.tornerel.ads.core.internal.utils;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * The SDK's key-value store: one SharedPreferences file.
 */
public class SpUtil {
    private static final String SP_NAME = "tornerel_ads_sdk";
    private static final SpUtil INSTANCE = new SpUtil();
    private volatile SharedPreferences mSp;

    public static SpUtil getDefault() {
        return INSTANCE;
    }

    /**
     * Opens the file; later calls keep the one already open.
     */
    public synchronized void init(Context context) {
        if (mSp == null) {
            // Uses the application context, so the singleton never holds on to an activity.
            mSp = context.getApplicationContext().getSharedPreferences(SP_NAME, Context.MODE_PRIVATE);
        }
    }

    /**
     * A missing key reads as "" here, 0 from getLong and the caller's default from getBoolean.
     */
    public String getString(String key) {
        return mSp.getString(key, "");
    }

    public void putString(String key, String value) {
        mSp.edit().putString(key, value).apply();
    }

    public long getLong(String key) {
        return mSp.getLong(key, 0);
    }

    public void putLong(String key, long value) {
        mSp.edit().putLong(key, value).apply();
    }

    public boolean getBoolean(String key, boolean defValue) {
        return mSp.getBoolean(key, defValue);
    }

    public void putBoolean(String key, boolean value) {
        mSp.edit().putBoolean(key, value).apply();
    }
}
