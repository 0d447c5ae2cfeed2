/*
 * Acts as the SDK's central runtime behind IFramework. The first init sets up storage, the device
 * id, config requests, the downloader, the image loader, creative preloading and lifecycle
 * forwarding. In the main process only, it also starts the DataFlyer event pipeline, session
 * tracking, launch events, the repeating Global config fetch and the periodic flush timer. Each
 * Global, whether cached or fetched, is stored, reconfigures DataFlyer and goes to a waiting
 * listener, and each fetch schedules the next one on the main looper. The setters keep flags and
 * options (per-network debug and test modes, segment, consent, filters) that other components read
 * back through the interface getters.
 */
package com.tornerel.ads.core.internal.adcore;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.Log;

import androidx.annotation.Nullable;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.tornerel.ads.core.api.TorneRelAds;
import com.tornerel.ads.core.api.ad.networkconfig.NetworkConfigs;
import com.tornerel.ads.core.api.constant.DownloadNetwork;
import com.tornerel.ads.core.api.model.Network;
import com.tornerel.ads.core.api.requestfilter.LineItemFilter;
import com.tornerel.ads.core.api.segment.Segment;
import com.tornerel.ads.core.api.tracker.custom.EventCallback;
import com.tornerel.ads.core.api.utils.LogUtil;
import com.tornerel.ads.core.internal.lifecycle.ActivityCallbackManager;
import com.tornerel.ads.core.internal.adconfig.ConfigRequest;
import com.tornerel.ads.core.internal.adconfig.model.Global;
import com.tornerel.ads.core.internal.event.AccessibilityReporter;
import com.tornerel.ads.core.internal.event.EventFlusher;
import com.tornerel.ads.core.internal.event.EventReporter;
import com.tornerel.ads.core.internal.event.SessionTracker;
import com.tornerel.ads.core.internal.creative.CreativeCache;
import com.tornerel.ads.core.internal.debug.DebugActivity;
import com.tornerel.ads.core.internal.debug.DebugHelper;
import com.tornerel.ads.core.internal.framework.IFramework;
import com.tornerel.ads.core.internal.utils.AppUtil;
import com.tornerel.ads.core.internal.utils.DeviceIdUtil;
import com.tornerel.ads.core.internal.utils.EncryptKeys;
import com.tornerel.ads.core.internal.utils.ProcessUtil;
import com.tornerel.ads.core.internal.utils.SpUtil;
import com.tornerel.ads.core.libs.download.DownloadManager;
import com.tornerel.ads.dataflyer.sdkapi.DataFlyer;
import com.tornerel.ads.dataflyer.sdkapi.Product;

import java.util.HashMap;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;
import java.util.concurrent.CopyOnWriteArraySet;
import java.util.concurrent.Executors;

import org.json.JSONObject;

public class SdkCore implements IFramework {
    private final String logTag = "TorneRelAds";
    private Context context;
    private String appId;
    /**
     * Set to true at the end of the first init that completes, so later init calls skip the
     * one-time setup.
     */
    private boolean inited;
    /**
     * Holds a single listener, so a later getGlobal call before any Global arrives replaces the
     * earlier one. It is never cleared, so applyGlobal notifies it again on every refresh.
     */
    private GetGlobalListener globalListener;
    private DataFlyer dataFlyer;
    /**
     * Start time of the first init; reportInit subtracts it to measure how long the first Global
     * result took.
     */
    private long initTime;
    /**
     * Makes reportInit send its event once, even though the Global request loop calls it after
     * every attempt.
     */
    private boolean reported;
    /**
     * A copy-on-write set, so callers can iterate it while callbacks are added or removed, and the
     * same callback registered twice is held once.
     */
    private CopyOnWriteArraySet<EventCallback> eventCallbacks = new
            CopyOnWriteArraySet<>();
    /**
     * 300 * 1000 = 300,000 ms, which is five minutes between flushes.
     */
    private final int timerPeriod = 300 * 1000;//ms
    private Global global;
    private String testServer;
    private boolean logEnable;
    private boolean testMode;
    private boolean gdprConsent;
    private boolean networkDebugMode;
    private boolean networkTestMode;
    /**
     * Per-network overrides; a network with no entry falls back to the matching global flag. Both
     * maps are plain HashMaps, with no synchronization.
     */
    private Map<Network, Boolean> networkDebugModes = new HashMap<>();
    private Map<Network, Boolean> networkTestModes = new HashMap<>();
    private Segment segment;
    private int downloadConfirmNetwork = DownloadNetwork.MOBILE;
    private NetworkConfigs networkConfigs;
    private Timer timer;
    private LineItemFilter lineItemFilter;

    public SdkCore() {
        // A java.util.Timer cannot be reused after cancel(), so once release() has run,
        // startPeriodicFlush on this instance throws IllegalStateException.
        timer = new Timer();
    }

    /**
     * 初始化耗时上报
     */
    private synchronized void reportInit(int res, String msg, String cf) {
        // Only the first result is reported. Later Global refreshes and retries reach this method
        // but return here.
        if (reported) {
            return;
        }

        reported = true;
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("neid", 1002);
            jsonObject.put("res", res);
            jsonObject.put("msg", msg);

            JSONObject propsJson = new JSONObject();
            // For example, if init ran at T and the first Global callback fires at T + 1500,
            // "1500" is sent.
            long duration = System.currentTimeMillis() - initTime;
            // SDK 初始化到拿到 Global 数据为止的时间（ms）
            propsJson.put("duration", String.valueOf(duration));
            propsJson.put("cf", cf);
            jsonObject.put("props", propsJson);
        } catch (Exception | Error e) {
            e.printStackTrace();
        }
        EventReporter.report(jsonObject);
    }

    private void scheduleGlobalRetry(long delay) {
        // Posting to the main looper means each Global request starts from the main thread,
        // whichever thread delivered the previous result. The delay is in milliseconds; the log
        // divides by 1000, so 120000 prints "120s".
        Handler handler = new Handler(Looper.getMainLooper());
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                LogUtil.d(logTag, "retry request Global after " +
                        (delay / 1000) + "s");
                requestGlobal();
            }
        }, delay);
    }

    /**
     * Requires dataFlyer to be started. Both callers run only in the main-process branch of init,
     * after startDataFlyer. The listener is kept, not cleared, so it is called on every Global,
     * not just the first.
     */
    private void applyGlobal(Global global) {
        this.global = global;
        if (globalListener != null) {
            globalListener.onGlobal(this.global);
        }

        dataFlyer.setEventServerUrl(global.getEventUrl());
        dataFlyer.setEventInterval(global.getEventInterval());
        dataFlyer.setEventThreshold(global.getEventThreshold());
    }

    /**
     * Compares the current process name with the process name declared for the application. If
     * that lookup fails, the package name is used instead, since that is the default main process
     * name.
     */
    private boolean isMainProcess(Context context) {
        String mainProcessName;
        try {
            mainProcessName = context.getPackageManager().getApplicationInfo(context
                            .getPackageName(),
                    PackageManager.GET_META_DATA).processName;
        } catch (Exception | Error e) {
            e.printStackTrace();
            // 出现异常时使用包名作为主进程名
            mainProcessName = context.getPackageName();
        }

        LogUtil.d(logTag, "Init: main processName: " + mainProcessName);
        String currentProcessName = ProcessUtil.getCurrentProcessName(context);
        LogUtil.d(logTag, "Init: current ProcessName: " + currentProcessName);
        return currentProcessName.equals(mainProcessName);
    }

    private void initImageLoader(Context context) {
        // RGB_565 uses 2 bytes per pixel instead of 4 for ARGB_8888, at the cost of transparency.
        // Images are cached both in memory and on disk.
        DisplayImageOptions displayOptions =
                new DisplayImageOptions.Builder()
                        .cacheOnDisk(true)
                        .cacheInMemory(true)
                        .bitmapConfig(Bitmap.Config.RGB_565)
                        .imageScaleType(ImageScaleType.EXACTLY)
                        .build();
        ImageLoaderConfiguration config = new ImageLoaderConfiguration.Builder(context)
                .diskCacheSize(52428800)
                .defaultDisplayImageOptions(displayOptions)
                .build();
        // ImageLoader is a shared singleton; release() destroys it, and it must be initialised
        // before any image is displayed.
        ImageLoader.getInstance().init(config);
    }

    private void startDataFlyer() {
        LogUtil.d(logTag, "Start DataFlyer");
        // logEnable, appId and context are read at this moment, so setLogEnable must be called
        // before init to affect DataFlyer's debug mode.
        dataFlyer = new DataFlyer(Product.TorneRel_Ads_Sdk);
        dataFlyer.setAppId(appId);
        dataFlyer.setDebugMode(logEnable);
        dataFlyer.setSdkVersion(getVersionCode());
        dataFlyer.setUid(SpUtil.getDefault().getString("uuid"));
        // EncryptKeys.init runs earlier in init, before these keys are read.
        dataFlyer.setAesEncryptKey(EncryptKeys.getAesKey(context));
        dataFlyer.setAesEncryptIv(EncryptKeys.getAesIv(context));
        dataFlyer.setEventCallback(new com.tornerel.ads.dataflyer.sdkapi.EventCallback() {
            @Override
            public void onEvent(JSONObject event) {
                // Tags each outgoing event with the segment channel. It reads the segment through
                // TorneRelAds rather than this instance's field. A failure here still lets the
                // event go out without "ch".
                try {
                    Segment segment = TorneRelAds.getDefault().getSegment();
                    if (segment != null) {
                        String channel = segment.getChannel();
                        if (!TextUtils.isEmpty(channel)) {
                            event.put("ch", channel);
                        }
                    }
                } catch (Exception | Error e) {
                    e.printStackTrace();
                }
            }
        });
        dataFlyer.start(context);
    }

    private void preloadCreatives() {
        // Each call creates a new cached thread pool, so preloading runs off the thread that
        // called init.
        Executors.newCachedThreadPool().execute(new Runnable() {
            @Override
            public void run() {
                CreativeCache.preload(context);
            }
        });
    }

    private void requestGlobal() {
        ConfigRequest.getInstance().requestGlobal(context, new ConfigRequest.GlobalCallback() {
            @Override
            public void onResult(Global global, int res, String msg, String cf) {
                // A failed request is retried after 2 * 60 * 1000 = 120,000 ms. A successful one
                // schedules the next refresh after the interval that Global supplies, so requests
                // repeat for as long as the process lives.
                if (global == null) {
                    LogUtil.d(logTag,
                            "request Global Failed, need rety");
                    scheduleGlobalRetry(2 * 60 * 1000);
                } else {
                    LogUtil.d(logTag, "request Global success");
                    applyGlobal(global);

                    LogUtil.d(logTag, "isReportAccessibilityService: " +
                            global.isReportAccessibilityService());
                    if (global.isReportAccessibilityService()) {
                        AccessibilityReporter.report(context);
                    }

                    scheduleGlobalRetry(global.getRequestInterval());
                }

                // Called for both success and failure, but only the first outcome is sent,
                // together with its res, msg and cf values.
                reportInit(res, msg, cf);
            }
        });
    }

    /**
     * Sdk 启动事件上报
     */
    private synchronized void reportLaunch() {
        JSONObject launch = new JSONObject();
        try {
            launch.put("eid", 100);
            launch.put("neid", 1000);
        } catch (Exception | Error e) {
            e.printStackTrace();
        }
        EventReporter.report(launch);
    }

    private void reportSdkStart() {
        JSONObject sdkStart = new JSONObject();
        try {
            sdkStart.put("neid", 1001);
        } catch (Exception | Error e) {
            e.printStackTrace();
        }
        EventReporter.report(sdkStart);
    }

    private void registerActivityCallbacks() {
        ((Application) context).registerActivityLifecycleCallbacks(new
                Application.ActivityLifecycleCallbacks() {
                    @Override
                    public void onActivityCreated(Activity activity, Bundle
                            savedInstanceState) {
                        // Each lifecycle event except onActivitySaveInstanceState is passed on to
                        // ActivityCallbackManager unchanged.
                        ActivityCallbackManager.getInstance().onCreate(activity);
                    }

                    @Override
                    public void onActivityDestroyed(Activity activity) {
                        ActivityCallbackManager.getInstance().onDestroy(activity);
                    }

                    @Override
                    public void onActivityPaused(Activity activity) {
                        ActivityCallbackManager.getInstance().onPause(activity);
                    }

                    @Override
                    public void onActivityResumed(Activity activity) {
                        ActivityCallbackManager.getInstance().onResume(activity);
                    }

                    @Override
                    public void onActivitySaveInstanceState(Activity activity,
                                                            Bundle outState) {

                    }

                    @Override
                    public void onActivityStarted(Activity activity) {
                        ActivityCallbackManager.getInstance().onStart(activity);
                    }

                    @Override
                    public void onActivityStopped(Activity activity) {
                        ActivityCallbackManager.getInstance().onStop(activity);
                    }
                });
    }

    public DataFlyer getDataFlyer() {
        return dataFlyer;
    }

    /**
     * 每五分钟自动发送一次事件
     */
    public void startPeriodicFlush() {
        // The initial delay of 0 flushes at once, then every timerPeriod on the Timer's own
        // thread. With a fixed rate, late runs are caught up. Each call adds another task.
        timer.scheduleAtFixedRate(new TimerTask() {
            @Override
            public void run() {
                EventFlusher.getInstance().flush();
            }
        }, 0, timerPeriod);
    }

    public CopyOnWriteArraySet<EventCallback> getEventCallbacks() {
        return eventCallbacks;
    }

    @Override
    public boolean checkPrEnable() {
        // Personal recommendation counts as enabled until Global has loaded or while Global's
        // check is off. Only when Global turns the check on does the stored user choice decide,
        // which is true if never set.
        boolean prEnable = true;
        if (global != null) {
            if (global.isPrCheckEnable()) {
                prEnable = getPersonalRecommendState();
            }
        }
        return prEnable;
    }

    @Override
    public String getAppId() {
        return appId;
    }

    @Override
    public Context getContext() {
        return context;
    }

    @Override
    public int getDownloadConfirmNetwork() {
        return downloadConfirmNetwork;
    }

    public void getGlobal(GetGlobalListener globalListener) {
        // If Global is already present, the listener is called at once and not stored. Otherwise
        // it is kept and called by applyGlobal when a cached or fetched Global is applied.
        if (global != null) {
            if (globalListener != null) {
                globalListener.onGlobal(global);
            }
        } else {
            this.globalListener = globalListener;
        }
    }

    @Nullable
    @Override
    public NetworkConfigs getGlobalNetworkConfigs() {
        return networkConfigs;
    }

    @Override
    public LineItemFilter getLineItemFilter() {
        return lineItemFilter;
    }

    @Override
    public String getOAID() {
        // Outside the main process no DataFlyer is started, so there is no OAID to read.
        return dataFlyer != null ? dataFlyer.getPrivacyData().getOAID(context) : "";
    }

    @Override
    public boolean getPersonalRecommendState() {
        // The value persists through SpUtil across launches; setPersonalRecommend writes the same
        // key.
        boolean prEnable = SpUtil.getDefault().getBoolean(
                "personal_recommend_enable", true);
        LogUtil.d(logTag, "getPersonalRecommendState : " + prEnable);
        return prEnable;
    }

    @Nullable
    @Override
    public Segment getSegment() {
        return segment;
    }

    @Override
    public String getTestServer() {
        return testServer;
    }

    @Override
    public String getUid() {
        // Delegates on every call; init has already called it once so the id exists early.
        return DeviceIdUtil.getUid(context);
    }

    @Override
    public int getVersionCode() {
        return 277;
    }


    @Override
    public void init(Context context, String appId) {
        // Synchronized so that concurrent init calls run one after another. context and appId are
        // overwritten on every call, even after the first setup has run.
        synchronized (this) {
            // Storing the application context keeps this long-lived object from holding an
            // Activity.
            this.context = context.getApplicationContext();
            this.appId = appId;
            DebugHelper.getInstance().setAppId(appId);

            if (!inited) {
                this.initTime = System.currentTimeMillis();
                // SpUtil must be initialised before any of the SpUtil reads and writes below.
                SpUtil.getDefault().init(this.context);

                // 初始化设备id
                DeviceIdUtil.getUid(this.context);

                EncryptKeys.init(context);

                ConfigRequest.getInstance().init(context);
                SpUtil.getDefault().putString("version",
                        AppUtil.getVersionName(context));

                // A stored 0 means the value was never written, so the first launch time is
                // recorded once and then kept.
                if (SpUtil.getDefault().getLong("first_launch_time")
                        == 0) {
                    SpUtil.getDefault().putLong("first_launch_time",
                            System.currentTimeMillis());
                }

                // 初始化下载器
                DownloadManager.getInstance().init(this.context);

                initImageLoader(this.context);

                preloadCreatives();

                registerActivityCallbacks();

                // Non-main processes get the local setup above but no DataFlyer, events, Global
                // requests or flush timer.
                if (!isMainProcess(this.context)) {
                    LogUtil.e(logTag, "Don't report ad event in non-main " +
                            "process");
                } else {

                    startDataFlyer();

                    SessionTracker.start(this.context);
                    reportLaunch();

                    reportSdkStart();

                    // Global 本地缓存
                    Global localGlobal = ConfigRequest.getInstance().getCachedGlobal(this
                            .context);
                    // A cached Global is applied only if it has a non-empty event URL, so
                    // DataFlyer gets a server address before the network answer arrives.
                    // requestGlobal then fetches a fresh one.
                    if (localGlobal != null) {
                        if
                        (!TextUtils.isEmpty(localGlobal.getEventUrl())) {
                            applyGlobal(localGlobal);
                        }
                    }

                    requestGlobal();

                    startPeriodicFlush();
                }
            } else {
                LogUtil.d(logTag, "Has Do Init...");
            }
            // 初始化输出
            if (!TextUtils.isEmpty(this.appId)) {
                // At most the first 18 characters are logged; for example, a 30-character id
                // prints 18 characters followed by "...".
                LogUtil.d(logTag, "Init with AppId: " +
                        this.appId
                                .substring(0,
                                        Math.min(this.appId.length(), 18))
                        + "...");
            } else {
                LogUtil.e(logTag, "You can't init with Empty AppId");
            }
            // If setup above throws, this line is not reached and inited stays false, so the next
            // init call repeats the setup.
            inited = true;
        }
    }

    @Override
    public boolean isGdprConsent() {
        return gdprConsent;
    }

    @Override
    public boolean isInited() {
        return inited;
    }

    @Override
    public boolean isLogEnable() {
        return logEnable;
    }

    @Override
    public boolean isNetworkDebugMode(Network network) {
        // Setting the log tag "TorneRel_Network_Debug" to VERBOSE at the system level forces debug
        // mode for every network, ahead of both the per-network and the global flags.
        if (Log.isLoggable("TorneRel_Network_Debug", Log.VERBOSE)) {
            return true;
        }

        if (networkDebugModes.containsKey(network)) {
            // The stored Boolean is unboxed; a per-network entry always wins over the global flag.
            return networkDebugModes.get(network);
        } else {
            return networkDebugMode;
        }
    }

    @Override
    public boolean isNetworkTestMode(Network network) {

        // Same lookup order as the debug mode but with no system log override: the per-network
        // entry first, then the global flag.
        if (networkTestModes.containsKey(network)) {
            return networkTestModes.get(network);
        } else {
            return networkTestMode;
        }
    }

    @Override
    public boolean isOverseaSdk() {
        return true;
    }

    @Override
    public boolean isTestMode() {
        return testMode;
    }

    @Override
    public void onBackPressed(Activity activity) {
        LogUtil.d(logTag, "onBackPressed");
        ActivityCallbackManager.getInstance().onBackPressed(activity);
    }

    @Override
    public void registerEventCallback(EventCallback eventCallback) {
        // A null callback is ignored, and adding one already in the set has no effect.
        if (eventCallback != null) {
            eventCallbacks.add(eventCallback);
        }
    }

    @Override
    public void release() {
        LogUtil.d(logTag, "release");
        // Cancels the periodic flush; the Timer cannot be restarted afterwards.
        if (timer != null) {
            timer.cancel();
        }
        com.tornerel.ads.core.internal.runtime.RuntimeManager.getInstance().release();
        // The check avoids destroying an ImageLoader that was never initialised, for example when
        // release runs before init.
        if (ImageLoader.getInstance().isInited()) {
            ImageLoader.getInstance().destroy();
        }
    }

    @Override
    public void setDownloadConfirmNetwork(int downloadConfirmNetwork) {
        // A value outside DownloadNetwork's list is ignored and the previous value, MOBILE by
        // default, is kept.
        if (DownloadNetwork.allNetworkList().contains
                (downloadConfirmNetwork)) {
            LogUtil.d(logTag, "setDownloadConfirmNetwork: " +
                    DownloadNetwork.getDesc(downloadConfirmNetwork));
            this.downloadConfirmNetwork = downloadConfirmNetwork;
        } else {
            LogUtil.e(logTag, "setDownloadConfirmNetwork: " + DownloadNetwork
                    .getDesc
                    (downloadConfirmNetwork) + " not in DownloadNetwork");
        }
    }

    @Override
    public void setGdprConsent(boolean gdprConsent) {
        LogUtil.d(logTag, "setGdprConsent: " + gdprConsent);
        this.gdprConsent = gdprConsent;
    }

    @Override
    public void setGlobalNetworkConfigs(NetworkConfigs networkConfigs) {
        LogUtil.d(logTag, "setGlobalNetworkConfigs");
        this.networkConfigs = networkConfigs;
    }

    @Override
    public void setLineItemFilter(LineItemFilter filter) {
        // Passing null clears the filter without the warning.
        if (filter != null) {
            LogUtil.e(logTag, "Attention! setLineItemFilter() is for local " +
                    "test use");
        }
        this.lineItemFilter = filter;
    }

    @Override
    public void setLogEnable(boolean logEnable) {
        LogUtil.d(logTag, "setLogEnable: " + logEnable);
        this.logEnable = logEnable;
    }

    @Override
    public void setNetworkDebugMode(Network network, boolean networkDebugMode) {
        // network must be non-null, since its name is read for the log. The entry then overrides
        // the global flag for that network only.
        LogUtil.d(logTag, "setNetworkDebugMode: " + network.getNetworkName()
                + ", " + networkDebugMode);
        networkDebugModes.put(network, networkDebugMode);
    }

    @Override
    public void setNetworkDebugMode(boolean networkDebugMode) {
        LogUtil.d(logTag, "setNetworkDebugMode: " + networkDebugMode);
        this.networkDebugMode = networkDebugMode;
    }

    @Override
    public void setNetworkTestMode(Network network, boolean networkTestMode) {
        LogUtil.d(logTag, "setNetworkTestMode: " + network.getNetworkName() +
                ", " + networkTestMode);
        networkTestModes.put(network, networkTestMode);
    }

    @Override
    public void setNetworkTestMode(boolean networkTestMode) {
        LogUtil.d(logTag, "setNetworkTestMode: " + networkTestMode);
        this.networkTestMode = networkTestMode;
    }

    @Override
    public void setPersonalRecommend(boolean enable) {
        LogUtil.d(logTag, "setPersonalRecommend : " + enable);
        // Persisted, so the choice survives restarts and is read back by getPersonalRecommendState
        // and checkPrEnable.
        SpUtil.getDefault().putBoolean(
                "personal_recommend_enable", enable);
    }

    @Override
    public void setSegment(Segment segment) {
        LogUtil.d(logTag, "setSegment: " + (segment != null ? segment : ""));
        // The DataFlyer event callback reads the segment through TorneRelAds on each event, so a
        // new segment applies to events sent after this call.
        this.segment = segment;
    }

    @Override
    public void setTestMode(boolean testMode) {
        LogUtil.d(logTag, "setTestMode: " + testMode);
        this.testMode = testMode;
    }

    @Override
    public void setTestServer(String url) {
        LogUtil.d(logTag, "setTestServer: " + url);
        this.testServer = url;
    }

    @Override
    public void showDebugPage() {
        // Uses the stored application context, so init must have run first.
        DebugActivity.start(context);
    }

    @Override
    public void unRegisterEventCallback(EventCallback eventCallback) {
        if (eventCallback != null) {
            eventCallbacks.remove(eventCallback);
        }
    }

    /**
     * Receives the Global instance typed as Object; both callers pass the stored Global.
     */
    public interface GetGlobalListener {

        void onGlobal(Object global);
    }


}
