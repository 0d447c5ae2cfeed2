package we.studio.embed;

/**
 * Translates the ad SDK's ids into the codes the events use. Known ids map to string literals
 * (callers compare with ==); others come back unchanged.
 */
public class ADs {
    /** Network id to network name. */
    public static String transSdkName(String id) {
        switch (id) {
            case "1":
                return "admob";
            case "2":
                return "facebook";
            case "3":
                return "unity";
            case "4":
                return "applovin";
            default:
                return id;
        }
    }

    /** Ad type id to type code: "1" banner, "2" interstitial, "3" rewarded video, "4" native, "5" feed. */
    public static String transType(String id) {
        switch (id) {
            case "1":
                return "1";
            case "2":
                return "2";
            case "4":
                return "3";
            case "5":
                return "4";
            case "3":
                return "5";
            default:
                return id;
        }
    }
}
