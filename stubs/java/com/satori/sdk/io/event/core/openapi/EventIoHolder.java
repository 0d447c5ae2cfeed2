// Stands in for the event-IO SDK's tracker (the SDK is not here): it logs each tracked event with
// the customer user id.
package com.satori.sdk.io.event.core.openapi;

import android.util.Log;

import java.util.Map;
import java.util.TreeMap;

public class EventIoHolder {
    private static final String TAG = "EventIo";
    private static final EventIoHolder HOLDER = new EventIoHolder();
    private volatile EventIoConfig mConfig;
    private volatile String mCustomerUserId;

    /** The one holder, now with this config. */
    public static EventIoHolder createHolder(EventIoConfig config) {
        HOLDER.mConfig = config;
        return HOLDER;
    }

    public static EventIoHolder getHolder() {
        return HOLDER;
    }

    public void fire() {
        Log.i(TAG, "fire " + mConfig.mApplication.getPackageName());
    }

    /** Logs "trackEvent name {key=value, ...} customerUserId=id", keys sorted. */
    public void trackEvent(String name, Map<String, Object> values) {
        Log.i(TAG, "trackEvent " + name + " " + (values == null ? "{}" : new TreeMap<>(values))
                + " customerUserId=" + mCustomerUserId);
    }

    public void setCustomerUserId(String id) {
        mCustomerUserId = id;
        Log.i(TAG, "setCustomerUserId " + id);
    }
}
