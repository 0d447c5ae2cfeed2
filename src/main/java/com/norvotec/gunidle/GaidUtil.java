/*
 * Caches the device advertising ID in a static field, filling it from AdvertisingIdClient the
 * first time a context is given; init runs that lookup on a new thread so later callers read the
 * cached value. GetOpenUdid only delegates to OpenUDIDClient.
 */
package com.norvotec.gunidle;

import android.content.Context;
import android.text.TextUtils;

import com.satori.sdk.io.event.openudid.OpenUDIDClient;

public class GaidUtil {
    public static final String DEFAULT_VALUE = "";

    public static String GetOpenUdid(Context context) {
        return OpenUDIDClient.getOpenUDID(context);
    }

    /**
     * Null until the first call with a context, and reset to DEFAULT_VALUE while a lookup runs or
     * after it fails.
     */
    private static String sAdvertisingId = null;
    public static String getAdvertisingId(final Context context) {
        // Without a context no lookup can run, so the cached value, possibly still null, is
        // returned as it is.
        if (context == null) {
            return sAdvertisingId;
        }
        if (TextUtils.isEmpty(sAdvertisingId)) {
            sAdvertisingId = DEFAULT_VALUE;
            try {
                sAdvertisingId = AdvertisingIdClient.getAdvertisingIdInfo(context).getId();
            } catch (Exception | Error ex) {
                sAdvertisingId = DEFAULT_VALUE;
            }
            return sAdvertisingId;
        }
        return sAdvertisingId;
    }

    public static void init(final Context context) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                getAdvertisingId(context);
            }
        }).start();
    }
}
