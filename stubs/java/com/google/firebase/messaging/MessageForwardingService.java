// Stands in for Firebase Messaging's forwarding service: the messaging layer that would deliver
// the intent is not here, so the forwarded intent is logged.
package com.google.firebase.messaging;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;

import java.util.TreeMap;

public class MessageForwardingService {
    private static final String TAG = "MessageForwardingService";

    /** Logs "enqueueWork action=... data=... extras={key=value, ...}", keys sorted. */
    public static void enqueueWork(Context context, Intent intent) {
        TreeMap<String, Object> extras = new TreeMap<>();
        Bundle bundle = intent.getExtras();
        if (bundle != null) {
            for (String key : bundle.keySet()) {
                extras.put(key, bundle.get(key));
            }
        }
        Log.i(TAG, "enqueueWork action=" + intent.getAction() + " data=" + intent.getData() + " extras=" + extras);
    }
}
