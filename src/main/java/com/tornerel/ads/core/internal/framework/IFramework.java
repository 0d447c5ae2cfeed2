/*
 * Contract of the SDK entry point. It groups init and release; identity getters for app id, uid,
 * OAID and version code; log and test switches; consent and personal-recommendation flags; network
 * debug and test modes; segment; global network configs; a line item filter; and event callbacks.
 * Most settings come as set/get or set/is pairs.
 */
package com.tornerel.ads.core.internal.framework;

import android.app.Activity;
import android.content.Context;

import com.tornerel.ads.core.api.ad.networkconfig.NetworkConfigs;
import com.tornerel.ads.core.api.model.Network;
import com.tornerel.ads.core.api.requestfilter.LineItemFilter;
import com.tornerel.ads.core.api.segment.Segment;
import com.tornerel.ads.core.api.tracker.custom.EventCallback;

/**
 * What the SDK offers its callers; SdkCore implements it.
 */
public interface IFramework {
    void init(Context context, String appId);

    boolean isInited();

    String getAppId();

    Context getContext();

    /**
     * DebugActivity calls this only after isInited() returns true.
     */
    String getUid();

    String getOAID();

    int getVersionCode();

    boolean isOverseaSdk();

    void release();

    void onBackPressed(Activity activity);

    void showDebugPage();

    void setLogEnable(boolean logEnable);

    boolean isLogEnable();

    void setTestMode(boolean testMode);

    boolean isTestMode();

    void setTestServer(String url);

    String getTestServer();

    void setGdprConsent(boolean gdprConsent);

    boolean isGdprConsent();

    void setPersonalRecommend(boolean enable);

    boolean getPersonalRecommendState();

    boolean checkPrEnable();

    void setNetworkDebugMode(boolean networkDebugMode);

    /**
     * Each per-Network setter sits beside an overload without a Network; the matching getter takes
     * a Network only.
     */
    void setNetworkDebugMode(Network network, boolean networkDebugMode);

    boolean isNetworkDebugMode(Network network);

    void setNetworkTestMode(boolean networkTestMode);

    void setNetworkTestMode(Network network, boolean networkTestMode);

    boolean isNetworkTestMode(Network network);

    void setSegment(Segment segment);

    Segment getSegment();

    void setDownloadConfirmNetwork(int downloadConfirmNetwork);

    int getDownloadConfirmNetwork();

    void setGlobalNetworkConfigs(NetworkConfigs networkConfigs);

    NetworkConfigs getGlobalNetworkConfigs();

    void setLineItemFilter(LineItemFilter filter);

    LineItemFilter getLineItemFilter();

    void registerEventCallback(EventCallback eventCallback);

    void unRegisterEventCallback(EventCallback eventCallback);
}
