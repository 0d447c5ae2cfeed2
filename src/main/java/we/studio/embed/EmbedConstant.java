package we.studio.embed;

/**
 * Process-wide switches and settings, written by EmbedSDK's setters (all off by default).
 */
class EmbedConstant {
    static volatile boolean ENABLE_APPSFLYER;
    static volatile boolean ENABLE_BLACK_LIST;
    static volatile boolean ENABLE_DEBUG_MODE;
    static volatile boolean ENABLE_EVENT_EXPIRED;
    static volatile boolean ENABLE_FACEBOOK;
    static volatile boolean ENABLE_FIREBASE;
    static volatile boolean ENABLE_GOEVENT;
    static volatile boolean ENABLE_UMENG;
    static volatile boolean ENABLE_WHITE_LIST;
    /** Events expire this many EVENT_EXPIRED_TIME_UNITs after FIRST_INSTALL_TIMESTAMP; 0 = never. */
    static volatile long eventExpiredDate;
    static volatile long FIRST_INSTALL_TIMESTAMP = System.currentTimeMillis();
    /** Where CheckAppStatusHelper reads eventExpiredDate from; null = no refresh. */
    static volatile String EVENT_EXPIRED_CONFIG_URL;
    /** ms; one day by default. */
    static volatile long EVENT_EXPIRED_TIME_UNIT = 24L * 60 * 60 * 1000;
    /** ms between two reads of EVENT_EXPIRED_CONFIG_URL; one day by default. */
    static volatile long REFRESH_CONFIG_TIME_UNIT = 24L * 60 * 60 * 1000;

    /** An ad shown for less than this (ms) is reported as c_ad_show_duration. */
    static long getBRThreshold() {
        return 5000L;
    }

    /** A click sooner than this (ms) after the ad was shown is reported as c_ad_early_click. */
    static long getECThreshold() {
        return 2000L;
    }
}
