/*
 * Three int codes for when a download needs the user's confirmation, with a list of every code and
 * a readable label for logs.
 */
package com.tornerel.ads.core.api.constant;

import java.util.Arrays;
import java.util.List;

/**
 * On which connections an app download asks the user to confirm first.
 */
public class DownloadNetwork {
    public static final int NONE = 0;
    public static final int MOBILE = 1;
    public static final int ALL = 2;

    public static List<Integer> allNetworkList() {
        return Arrays.asList(NONE, MOBILE, ALL);
    }

    public static String getDesc(int network) {
        switch (network) {
            case NONE:
                return "NONE(never confirm)";
            case MOBILE:
                return "MOBILE(confirm on mobile data)";
            case ALL:
                return "ALL(always confirm)";
            default:
                // Codes outside the three still get a label that carries the raw value; for
                // example, 5 gives "UNKNOWN(5)".
                return "UNKNOWN(" + network + ")";
        }
    }
}
