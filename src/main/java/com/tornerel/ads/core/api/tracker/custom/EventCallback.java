package com.tornerel.ads.core.api.tracker.custom;

import org.json.JSONObject;

/**
 * Hears every event the SDK reports.
 */
public interface EventCallback {
    void onEvent(JSONObject event);
}
