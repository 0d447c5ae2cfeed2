package com.tornerel.ads.core.internal.debug;

/**
 * Keeps what the debug page shows that SdkCore hands over.
 */
public class DebugHelper {
    private static final DebugHelper INSTANCE = new DebugHelper();
    private volatile String mAppId;

    public static DebugHelper getInstance() {
        return INSTANCE;
    }

    public void setAppId(String appId) {
        mAppId = appId;
    }

    public String getAppId() {
        return mAppId;
    }
}
