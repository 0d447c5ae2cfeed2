/*
 * Acts as the public entry point of an analytics layer: a lazily created singleton whose init
 * starts the event-io pipeline, stores the context, reloads saved settings, sends the startup
 * events and registers lifecycle and status helpers. Almost every static report method packs its
 * arguments into a fresh string map under a fixed event name and hands it to EmbedImpl, while
 * reportWThirdID goes straight to EventIoHolder. The enable and set methods write global flags in
 * EmbedConstant and return the shared instance for chaining. The preference helpers read the
 * context stored by init, so anything that touches them must run after init.
 */
package we.studio.embed;

import android.app.Application;
import android.content.Context;
import android.text.TextUtils;

import com.satori.sdk.io.event.core.openapi.EventIoConfig;
import com.satori.sdk.io.event.core.openapi.EventIoConfigFactory;
import com.satori.sdk.io.event.core.openapi.EventIoHolder;
import com.satori.sdk.io.event.openudid.OpenUDIDClient;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class EmbedSDK {
    /**
     * Set only by init and null until then; EmbedSPUtil and EventSPUtil reach it through
     * getInstance().getContext() on every call.
     */
    private static Context mContext;
    private static EmbedSDK sEmbedSDK;
    /**
     * Static guard that makes the body of init run once; it is also what hasInit reports.
     */
    static boolean isInit;
    /**
     * Created and registered with the Application only on the first init, so the callbacks are
     * never registered twice by this instance.
     */
    private ActivityLifecycleListener activityLifecycleListener;

    private static void createInstance() {
        synchronized (EmbedSDK.class) {
            if (null == sEmbedSDK) {
                sEmbedSDK = new EmbedSDK();
            }
        }
    }

    /**
     * Locks the class monitor, creates the instance if it is absent and returns it; createInstance
     * takes the same monitor again, which Java allows because intrinsic locks are reentrant.
     */
    public static EmbedSDK getInstance() {
        synchronized (EmbedSDK.class) {
            if (null == sEmbedSDK) {
                createInstance();
            }
        }
        return sEmbedSDK;
    }


    /**
     * Returns the OpenUDID client's identifier, or an empty string when the lookup throws any
     * Exception or Error, so callers never see a failure from here.
     */
    public static String getOpenUdid(Context context){
        try {
            return OpenUDIDClient.getOpenUDID(context);
        } catch (Exception | Error e){
            e.printStackTrace();
        }
        return "";
    }

    public static String getSdkVersion() {
        return "6.3.4";
    }

    /**
     * Builds the event-io config from the Application context and starts the holder; any Throwable
     * is printed and swallowed, so a failure here does not stop the rest of init. The cast
     * requires the application context to be an Application.
     */
    private void initEventIO(Context context){
        try {
            EventIoConfig config = EventIoConfigFactory.toBuilder((Application) context.getApplicationContext()).build();
            EmbedLog.i("token:" + context.getPackageName());
            EventIoHolder.createHolder(config).fire();
        } catch (Throwable t){
            t.printStackTrace();
        }

    }

    @Deprecated
    private static void refreshConfig() {
        // get returns a boxed Long because the default is a Long, so the cast unboxes it; an
        // expiry date that was never saved reads as 0.
        EmbedConstant.eventExpiredDate = (long) EmbedSPUtil.get(EmbedSPUtil.KEY_EVENT_EXPIRED_DATE, 0L);
        // When no install timestamp is stored, the current time is used for this run without being
        // written back.
        EmbedConstant.FIRST_INSTALL_TIMESTAMP = (long) EmbedSPUtil.get(EmbedSPUtil.KEY_FIRST_INSTALL_TIMESTAMP, System.currentTimeMillis());
    }

    @Deprecated
    public static void removeEventProperty(Context context, String key) {
        // The context argument is ignored; EventSPUtil uses the context saved by init, so this
        // must be called after init.
        EventSPUtil.remove(key);
        EmbedLog.d("Embed-sdk removeEventProperty:key = " + key);
    }

    public static void reportAdRewardClick(Context context, String item_id) {
        // Each report helper builds a new HashMap per call, so calls share no state; a null
        // argument is kept as a null value in the map.
        Map<String, String> map = new HashMap<>();
        map.put("item_id", item_id);
        EmbedImpl.getInstance().reportCustomEvent(context, "w_adreward_click", map);
    }

    @Deprecated
    public static void reportAdRewardShow(Context context, String item_id) {
        Map<String, String> map = new HashMap<>();
        map.put("item_id", item_id);
        EmbedImpl.getInstance().reportCustomEvent(context, "w_adreward_show", map);
    }

    public static void reportAdSceneShow(Context context, String item_id) {
        Map<String, String> map = new HashMap<>();
        map.put("item_id", item_id);
        EmbedImpl.getInstance().reportCustomEvent(context, "w_adscene_show", map);
    }

    public static void reportButtonClick(Context context,  String page,  String description,  String type,  String target,  String source) {
        Map<String, String> map = new HashMap<>();
        map.put("page", page);
        map.put("description", description);
        map.put("type", type);
        map.put("target", target);
        map.put("source", source);
        EmbedImpl.getInstance().reportCustomEvent(context, "w_click", map);
    }

    public static void reportCustomEvent(Context context, String event, Map<String, String> eventMap) {
        EmbedImpl.getInstance().reportCustomEvent(context, event, eventMap);
    }

    public static void reportEndPlay(Context context, String item_id,  String result, int time) {
        Map<String, String> map = new HashMap<>();
        map.put("item_id", item_id);
        map.put("result", result);
        // time is turned into a decimal string, so 30 becomes "30".
        map.put("time", time + "");
        EmbedImpl.getInstance().reportCustomEvent(context, "w_end_play", map);
    }

    public static void reportGameMatch(Context context) {
        // Sends no parameters, passing null rather than an empty map.
        EmbedImpl.getInstance().reportCustomEvent(context, "w_game_match", null);
    }

    public static void reportLogInFailed(Context context, String method, String error_msg) {
        EmbedImpl.getInstance().reportLogInFailed(context, method, error_msg);
    }

    public static void reportLogInSuccess(Context context, String method) {
        EmbedImpl.getInstance().reportLogInSuccess(context, method);
    }

    public static void reportLogOutFailed(Context context, String method) {
        EmbedImpl.getInstance().reportLogOutFailed(context, method);
    }

    public static void reportLogOutSuccess(Context context) {
        EmbedImpl.getInstance().reportLogOutSuccess(context);
    }

    public static void reportPageView(Context context, String page) {
        Map<String, String> map = new HashMap<>();
        map.put("page", page);
        EmbedImpl.getInstance().reportCustomEvent(context, "w_page_view", map);
    }

    public static void reportPayment(Context context,
                                           String transactionid,
                                           String paymenttype,
                                           String currencytype,
                                           String currencyamount ) {
        Map<String, String> map = new HashMap<>();
        map.put("transactionid", transactionid);
        map.put("paymenttype", paymenttype);
        map.put("currencytype", currencytype);
        map.put("currencyamount", currencyamount);
        EmbedImpl.getInstance().reportCustomEvent(context, "w_payment", map);
    }

    public static void reportPurchaseCancel(
            Context context, String pid, String value, String order_id) {
        EmbedImpl.getInstance().reportPurchaseCancel(context, pid, value, order_id);
    }

    public static void reportPurchaseFailed( Context context,
            String pid,
            String value,
            String error_code,
            String error_msg) {
        EmbedImpl.getInstance().reportPurchaseFailed(context, pid, value, error_code, error_msg);
    }

    public static void reportPurchaseRequest(
            Context context, String pid, String value, String order_id) {
        EmbedImpl.getInstance().reportPurchaseRequest(context, pid, value, order_id);
    }

    public static void reportPurchaseSuccess(
            Context context, String pid, String value, String order_id) {
        EmbedImpl.getInstance().reportPurchaseSuccess(context, pid, value, order_id);
    }

    public static void reportRegister(Context context) {
        EmbedImpl.getInstance().reportCustomEvent(context, "w_register", null);
    }

    public static void reportResourceRequired(
            Context context, String item_type, double value, String source) {
        Map<String, String> map = new HashMap<>();
        map.put("item_type", item_type);
        // Concatenation uses Double.toString, so 2 becomes "2.0" and 0.5 stays "0.5".
        map.put("value", value + "");
        map.put("source", source);
        // Reported as w_coin_acquired, the counterpart of the w_coin_used event in
        // reportResourceUsed.
        EmbedImpl.getInstance().reportCustomEvent(context, "w_coin_acquired", map);
    }

    public static void reportResourceUsed(Context context, String item_type, double value) {
        Map<String, String> map = new HashMap<>();
        map.put("item_type", item_type);
        map.put("value", value + "");
        EmbedImpl.getInstance().reportCustomEvent(context, "w_coin_used", map);
    }

    public static void reportSignUpFailed(Context context, String method, String error_msg) {
        EmbedImpl.getInstance().reportSignUpFailed(context, method, error_msg);
    }

    public static void reportSignUpSuccess(Context context, String method) {
        EmbedImpl.getInstance().reportSignUpSuccess(context, method);
    }



    public static void reportStartPlay(Context context, String item_id) {
        Map<String, String> map = new HashMap<>();
        map.put("item_id", item_id);
        EmbedImpl.getInstance().reportCustomEvent(context, "w_start_play", map);
    }

    public static void reportSubCancel(
            Context context, String pid, String value, String order_id) {
        EmbedImpl.getInstance().reportSubCancel(context, pid, value, order_id);
    }

    public static void reportSubFailed( Context context,
            String pid,
            String value,
            String error_code,
            String error_msg) {
        EmbedImpl.getInstance().reportSubFailed(context, pid, value, error_code, error_msg);
    }

    public static void reportSubRequest(
            Context context, String pid, String value, String order_id) {
        EmbedImpl.getInstance().reportSubRequest(context, pid, value, order_id);
    }

    public static void reportSubSuccess(
            Context context, String pid, String value, String order_id) {
        EmbedImpl.getInstance().reportSubSuccess(context, pid, value, order_id);
    }

    public static void reportUserADReward(Context context, String ads_network, String ads_type, String name, String value) {
        EmbedImpl.getInstance().reportUserADReward(context, ads_network, ads_type, name, value);
    }

    public static void reportWThirdID(String platform, String account_id) {
        // Takes no Context and skips EmbedImpl: the map goes to the holder created in initEventIO,
        // with platform under item_type and account_id under item_id.
        Map<String, Object> map = new HashMap<>();
        map.put("item_type", platform);
        map.put("item_id", account_id);
        EventIoHolder.getHolder().trackEvent("w_third_id", map);
    }

    public static void reportWithDraw(Context context, String item_id, double value) {
        Map<String, String> map = new HashMap<>();
        map.put("item_id", item_id);
        map.put("value", value + "");
        EmbedImpl.getInstance().reportCustomEvent(context, "w_withdraw", map);
    }

    public static void reportWithDrawFail(Context context,
                                                String item_id,
                                                double value,
                                                String type,
                                                String description) {
        Map<String, String> map = new HashMap<>();
        map.put("item_id", item_id);
        map.put("value", value + "");
        map.put("type", type);
        map.put("description", description);
        EmbedImpl.getInstance().reportCustomEvent(context, "w_withdraw_fail", map);
    }
    @Deprecated
    public static void setBlacklist(String blacklist) {
        // Null or empty input is ignored and the current list stays in place. split keeps spaces
        // and drops only trailing empty parts, so "a, b," gives ["a", " b"]. The ArrayList copy
        // makes the list resizable, unlike the fixed-size Arrays.asList view.
        if (!TextUtils.isEmpty(blacklist)) {
            EmbedLog.d("setBlacklist for unity: " + blacklist);
            String[] split = blacklist.split(",");
            TrackManager.setBlacklist(new ArrayList<String>(Arrays.asList(split)));
        }
    }

    @Deprecated
    public static void setBlacklist(List<String> list) {
        TrackManager.setBlacklist(list);
    }

    @Deprecated
    public static void setEventProperty(Context context, String key, String value) {
        EventSPUtil.put(key, value);
        EmbedLog.d("Embed-sdk setEventProperty: key = " + key + ", value = " + value);
    }

    @Deprecated
    public static void setUserAppId(Context context, String uid) {
        // Pushes the same uid to Firebase, AppsFlyer, GoEvent and then the event-io holder that
        // initEventIO creates, in that order.
        EmbedImpl.getInstance().setFireBaseUserId(context, uid);
        EmbedImpl.getInstance().setAppsFlyerCustomerUserId(uid);
        EmbedImpl.getInstance().setGoEventCustomerUserId(uid);
        EventIoHolder.getHolder().setCustomerUserId(uid);
    }

    @Deprecated
    public static void setUserProperty(Context context, String key, String value) {
        // Only Firebase receives the property.
        EmbedImpl.getInstance().setFireBaseUserProperty(context, key, value);
    }

    @Deprecated
    public static void setWhitelist(String whitelist) {
        // Parsed like setBlacklist(String): null or empty input is ignored and "x,y" gives ["x",
        // "y"].
        if (!TextUtils.isEmpty(whitelist)) {
            EmbedLog.d("setWhitelist for unity: " + whitelist);
            String[] split = whitelist.split(",");
            TrackManager.setWhitelist(new ArrayList<String>(Arrays.asList(split)));
        }
    }

    @Deprecated
    public static void setWhitelist(List<String> list) {
        TrackManager.setWhitelist(list);
    }

    /**
     * Writes a global flag in EmbedConstant and returns the shared singleton so calls can chain
     * off getInstance(); the other enable methods follow the same pattern.
     */
    public EmbedSDK enableAppsFlyer( boolean enable) {
        EmbedConstant.ENABLE_APPSFLYER = enable;
        return sEmbedSDK;
    }

    @Deprecated
    public EmbedSDK enableBlackList( boolean enable) {
        EmbedConstant.ENABLE_BLACK_LIST = enable;
        return sEmbedSDK;
    }

    @Deprecated
    public EmbedSDK enableDebugMode( boolean enable) {
        EmbedConstant.ENABLE_DEBUG_MODE = enable;
        return sEmbedSDK;
    }

    @Deprecated
    public EmbedSDK enableEventExpired( boolean enable) {
        EmbedConstant.ENABLE_EVENT_EXPIRED = enable;
        return sEmbedSDK;
    }

    public EmbedSDK enableFacebook( boolean enable) {
        EmbedConstant.ENABLE_FACEBOOK = enable;
        return sEmbedSDK;
    }

    public EmbedSDK enableFireBase( boolean enable) {
        EmbedConstant.ENABLE_FIREBASE = enable;
        return sEmbedSDK;
    }

    public EmbedSDK enableGoEvent( boolean enable) {
        EmbedConstant.ENABLE_GOEVENT = enable;
        return sEmbedSDK;
    }

    public EmbedSDK enableUmeng( boolean enable) {
        EmbedConstant.ENABLE_UMENG = enable;
        return sEmbedSDK;
    }

    @Deprecated
    public EmbedSDK enableWhiteList( boolean enable) {
        EmbedConstant.ENABLE_WHITE_LIST = enable;
        return sEmbedSDK;
    }

    /**
     * Returns null until init has run.
     */
    public Context getContext() {
        return mContext;
    }

    public boolean hasInit() {
        return isInit;
    }
    /**
     * Synchronized so that concurrent first calls run the body once; later calls only log. Order:
     * start event-io, mark initialized, store the context, reload saved config, report first
     * install if needed, report app start and offset acquire, then start status checks, the
     * lifecycle listener and the two helpers.
     */
    public synchronized void init(Context context) {
        if (isInit) {
            EmbedLog.d("Embed-sdk has init.");
            return;
        }
        initEventIO(context);
        isInit = true;
        EmbedLog.d("Embed-sdk version is 6.3.4");
        // Must come before refreshConfig and the EmbedSPUtil check, since both read the context
        // through getInstance().getContext().
        mContext = context;
        refreshConfig();
        // First install is decided only by whether the first_install key exists, not by its value.
        if (!EmbedSPUtil.contains(EmbedSPUtil.KEY_FIRST_INSTALL)) {
            EmbedImpl.getInstance().reportFirstInstall(mContext);
        }
        EmbedImpl.getInstance().reportAppStart(mContext);
        EmbedImpl.getInstance().reportOffsetAcquire(mContext, EmbedHelper.getOffsetAcquire());
        CheckAppStatusHelper.INSTANCE.startCheck(mContext.getApplicationContext());
        if(activityLifecycleListener == null){
            activityLifecycleListener = new ActivityLifecycleListener();
            ((Application) context.getApplicationContext()).registerActivityLifecycleCallbacks(activityLifecycleListener);
        }
        // TorneRelHelper failures, Errors included, are logged and skipped so that ShuzilmHelper
        // still initializes.
        try {
            TorneRelHelper.INSTANCE.init(mContext.getApplicationContext());
        } catch (Exception | Error e){
            EmbedLog.e("TorneRelHelper init failed");
        }

        ShuzilmHelper.init(mContext.getApplicationContext());

    }

    @Deprecated
    public EmbedSDK setEventExpiredConfigUrl( String eventExpiredConfigUrl) {
        EmbedConstant.EVENT_EXPIRED_CONFIG_URL = eventExpiredConfigUrl;
        return sEmbedSDK;
    }

    @Deprecated
    public EmbedSDK setExpiredTimeUnit( long timeUnit) {
        // Returns this rather than sEmbedSDK; on the singleton both are the same object.
        EmbedConstant.EVENT_EXPIRED_TIME_UNIT = timeUnit;
        return this;
    }

    @Deprecated
    public EmbedSDK setRefreshConfigTimeUnit( long timeUnit) {
        EmbedConstant.REFRESH_CONFIG_TIME_UNIT = timeUnit;
        return this;
    }
}
