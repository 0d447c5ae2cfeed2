// Stands in for Firebase Analytics (Google's SDK is not here): it logs each event and user property.
package com.google.firebase.analytics;

import android.content.Context;
import android.os.Bundle;
import android.util.Log;

import java.util.TreeMap;

public final class FirebaseAnalytics {
    private static final String TAG = "FirebaseAnalytics";
    private static FirebaseAnalytics sInstance;

    public static final class Param {
        public static final String VALUE = "value";
        public static final String CURRENCY = "currency";
    }

    public static synchronized FirebaseAnalytics getInstance(Context context) {
        if (sInstance == null) {
            sInstance = new FirebaseAnalytics();
        }
        return sInstance;
    }

    /** Logs "logEvent name {key=value, ...}", keys sorted. */
    public void logEvent(String name, Bundle params) {
        TreeMap<String, Object> entries = new TreeMap<>();
        if (params != null) {
            for (String key : params.keySet()) {
                entries.put(key, params.get(key));
            }
        }
        // Only writes a log line, and getInstance ignores its context; the real Firebase Analytics
        // records the event for upload to Analytics.
        Log.i(TAG, "logEvent " + name + " " + entries);
    }

    public void setUserProperty(String name, String value) {
        Log.i(TAG, "setUserProperty " + name + "=" + value);
    }

    public void setUserId(String id) {
        Log.i(TAG, "setUserId " + id);
    }
}
