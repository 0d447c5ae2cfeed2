/*
 * Reads the secure setting that lists enabled accessibility services, splits it into names and
 * sends them as one event through EventReporter.
 */
package com.tornerel.ads.core.internal.event;

import android.content.Context;
import android.provider.Settings;
import android.text.TextUtils;

import com.tornerel.ads.core.api.utils.LogUtil;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Event neid 1004: {"neid":1004,"props":{"services":[enabled accessibility service names]}}.
 */
public class AccessibilityReporter {
    private static final String TAG = "AccessibilityReporter";

    public static void report(Context context) {
        JSONObject event = new JSONObject();
        try {
            String enabled = Settings.Secure.getString(context.getContentResolver(),
                    Settings.Secure.ENABLED_ACCESSIBILITY_SERVICES);
            JSONArray services = new JSONArray();
            // A null or empty setting leaves the services array empty, and the event is still
            // sent.
            if (!TextUtils.isEmpty(enabled)) {
                // The setting is a colon-separated list. Empty pieces, such as the one after a
                // trailing colon, are dropped, so "a:b:" yields ["a","b"].
                for (String service : enabled.split(":")) {
                    if (!service.isEmpty()) {
                        services.put(service);
                    }
                }
            }
            event.put("neid", 1004);
            JSONObject props = new JSONObject();
            props.put("services", services);
            event.put("props", props);
        } catch (Exception | Error e) {
            LogUtil.e(TAG, "report: " + e);
            // Any failure while reading or building skips the report entirely, so no partial event
            // is sent.
            return;
        }
        EventReporter.report(event);
    }
}
