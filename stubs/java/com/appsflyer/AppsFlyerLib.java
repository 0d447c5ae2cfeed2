// Stands in for the AppsFlyer SDK (not here): a device id kept in preferences, and events logged
// with the customer user id.
package com.appsflyer;

import android.content.Context;
import android.content.SharedPreferences;
import android.util.Log;

import java.util.Map;
import java.util.TreeMap;
import java.util.UUID;

public class AppsFlyerLib {
    private static final String TAG = "AppsFlyer";
    private static final AppsFlyerLib INSTANCE = new AppsFlyerLib();
    private volatile String mCustomerUserId;

    public static AppsFlyerLib getInstance() {
        return INSTANCE;
    }

    /** Made on first call and kept in the "appsflyer" preferences. */
    public synchronized String getAppsFlyerUID(Context context) {
        SharedPreferences sp = context.getSharedPreferences("appsflyer", Context.MODE_PRIVATE);
        String uid = sp.getString("uid", null);
        if (uid == null) {
            uid = UUID.randomUUID().toString();
            sp.edit().putString("uid", uid).apply();
        }
        return uid;
    }

    public void setCustomerUserId(String id) {
        mCustomerUserId = id;
        Log.i(TAG, "setCustomerUserId " + id);
    }

    /** Logs "logEvent name {key=value, ...} customerUserId=id", keys sorted. */
    public void logEvent(Context context, String name, Map<String, Object> values) {
        Log.i(TAG, "logEvent " + name + " " + (values == null ? "{}" : new TreeMap<>(values))
                + " customerUserId=" + mCustomerUserId);
    }
}
