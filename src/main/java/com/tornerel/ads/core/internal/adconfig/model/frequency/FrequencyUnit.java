package com.tornerel.ads.core.internal.adconfig.model.frequency;

/**
 * The frequency config's time unit codes.
 */
public class FrequencyUnit {
    private FrequencyUnit() {

    }

    /**
     * "m", "h", "d" give "minute", "hour", "day"; anything else gives "".
     */
    public static String describe(String type) {
        if ("m".equals(type)) {
            return "minute";
        } else if ("h".equals(type)) {
            return "hour";
        } else if ("d".equals(type)) {
            return "day";
        }
        return "";
    }
}
