/*
 * Reads a frequency cap (an on/off flag, a count and a unit code) from a JSON object and reports
 * which unit applies. A null object gives a disabled cap with count 0 and an empty unit, so
 * isMinute, isHour and isDay all return false.
 */
package com.tornerel.ads.core.internal.adconfig.model.frequency;

import androidx.annotation.NonNull;

import org.json.JSONObject;

public class FrequencyCap {
    private boolean enabled;
    private int count;
    private String type = "";

    private FrequencyCap() {

    }

    public static FrequencyCap parse(JSONObject jsonObject) {
        FrequencyCap frequencyCap = new FrequencyCap();
        if (jsonObject != null) {
            // Only the integer 1 enables the cap; a missing or non-numeric key_enable reads as 0,
            // which leaves it off.
            frequencyCap.enabled = jsonObject.optInt("key_enable") == 1;
            frequencyCap.count = jsonObject.optInt("key_count");
            frequencyCap.type = jsonObject.optString("key_type");
        }
        return frequencyCap;
    }

    public boolean isEnabled() {
        return enabled;
    }

    public int getCount() {
        return count;
    }

    public boolean isMinute() {
        return type.equals("m");
    }

    public boolean isHour() {
        return type.equals("h");
    }

    public boolean isDay() {
        return type.equals("d");
    }

    @NonNull
    @Override
    public String toString() {
        return "Enable: " + enabled
                + (enabled ? ", " + count + " ads/"
                + FrequencyUnit.describe(type) : "");
    }
}
