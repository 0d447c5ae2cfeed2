package com.tornerel.ads.core.internal.adconfig.model;

import org.json.JSONObject;

/**
 * The SDK-wide config from the server: event upload and how often to refresh itself.
 */
public class Global {
    /**
     * Used when the config gives no request interval (or one ≤ 0): 30 minutes.
     */
    private static final long DEFAULT_REQUEST_INTERVAL = 30 * 60 * 1000L;
    private String eventUrl;
    private long eventInterval;
    private int eventThreshold;
    private long requestInterval;
    private boolean reportAccessibilityService;
    private boolean prCheckEnable;

    private Global() {
    }

    public static Global parse(JSONObject jsonObject) {
        Global global = new Global();
        global.eventUrl = jsonObject.optString("event_url");
        global.eventInterval = jsonObject.optLong("event_interval");
        global.eventThreshold = jsonObject.optInt("event_threshold");
        global.requestInterval = jsonObject.optLong("request_interval");
        // Only the value 1 turns a switch on.
        global.reportAccessibilityService = jsonObject.optInt("report_accessibility_service") == 1;
        global.prCheckEnable = jsonObject.optInt("pr_check_enable") == 1;
        return global;
    }

    public String getEventUrl() {
        return eventUrl;
    }

    public long getEventInterval() {
        return eventInterval;
    }

    public int getEventThreshold() {
        return eventThreshold;
    }

    /**
     * Ms until the next Global request; never 0.
     */
    public long getRequestInterval() {
        return requestInterval > 0 ? requestInterval : DEFAULT_REQUEST_INTERVAL;
    }

    public boolean isReportAccessibilityService() {
        return reportAccessibilityService;
    }

    public boolean isPrCheckEnable() {
        return prCheckEnable;
    }
}
