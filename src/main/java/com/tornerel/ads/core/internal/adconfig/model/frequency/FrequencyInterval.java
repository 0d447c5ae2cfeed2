/*
 * Reads a frequency interval (an on/off flag, a count and a unit code) from JSON and turns it into
 * a length in milliseconds. Parsing and defaults follow the cap model: a null object leaves it
 * disabled, with count 0 and an empty unit, so the interval is 0.
 */
package com.tornerel.ads.core.internal.adconfig.model.frequency;

import androidx.annotation.NonNull;

import org.json.JSONObject;

public class FrequencyInterval {
    private boolean enabled;
    private int count;
    private String type = "";

    private FrequencyInterval() {

    }

    public static FrequencyInterval parse(JSONObject jsonObject) {
        FrequencyInterval frequencyInterval = new FrequencyInterval();
        if (jsonObject != null) {
            frequencyInterval.enabled = jsonObject.optInt("key_enable") == 1;
            frequencyInterval.count = jsonObject.optInt("key_count");
            frequencyInterval.type = jsonObject.optString("key_type");
        }
        return frequencyInterval;
    }

    public boolean isEnabled() {
        return enabled;
    }

    /**
     * @return 毫秒数
     */
    public long getIntervalMillis() {
        // The count is first put into minutes, then into milliseconds. For example, count 2 with
        // type "h" gives 120 minutes, then 120 * 60 * 1000 = 7,200,000. An unknown or empty unit
        // stays 0.
        long intervalMillis = 0;
        if (type.equals("m")) {
            intervalMillis = count;
        } else if (type.equals("h")) {
            intervalMillis = count * 60;
        } else if (type.equals("d")) {
            intervalMillis = count * 24 * 60;
        }
        intervalMillis = intervalMillis * 60 * 1000;
        return intervalMillis;
    }

    public String getDescription() {
        return count + " " + FrequencyUnit.describe(type);
    }

    @NonNull
    @Override
    public String toString() {
        return "Enable: " + enabled
                + (enabled ? ", " + getDescription() : "");
    }
}
