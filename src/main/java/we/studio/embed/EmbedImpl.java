/*
 * Collects app, ad, account, purchase and subscription events into flat string maps and passes
 * each to TrackManager.sendEvent under a fixed event name. Every report method returns without
 * sending while EmbedConstant.ENABLE_DEBUG_MODE is set. Optional arguments are added only when
 * non-empty, and free-text descriptions are cut to 100 characters. Two static timer methods turn a
 * duration plus prefixed entries saved through EmbedSPUtil into duration events, then clear their
 * saved start marker. The package-level setters reach AppsFlyer, Firebase Analytics and GoEvent
 * only by reflection, each gated by an EmbedConstant flag, so a missing library ends in a log line
 * rather than a crash.
 */
package we.studio.embed;

import android.content.Context;
import android.text.TextUtils;

import com.tornerel.ads.core.api.model.ILineItem;
import com.tornerel.ads.core.api.model.SecondaryLineItem;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.HashMap;
import java.util.Map;

/**
 * Has no instance fields; its only field is the static singleton, and the report methods work only
 * from their arguments, EmbedConstant flags, EmbedSPUtil and the helper classes they call.
 */
public class EmbedImpl implements IEmbed {
    /**
     * The single shared instance, written only inside a block synchronized on EmbedImpl.class and
     * created on first demand by getInstance or associateAppsFlyer.
     */
    private static EmbedImpl sEmbedImpl;

    /**
     * Re-checks for null under the class lock, so two threads racing here still create one
     * instance; the lock is reentrant, so calling this from getInstance while it already holds the
     * lock does not block.
     */
    private static void createInstance() {
        synchronized (EmbedImpl.class) {
            if (sEmbedImpl == null) {
                sEmbedImpl = new EmbedImpl();
            }
        }
    }

    /**
     * Reads and, if needed, creates the instance while holding the class lock, so the first call
     * from any thread returns the same object that later calls see.
     */
    public static EmbedImpl getInstance() {
        synchronized (EmbedImpl.class) {
            if (sEmbedImpl == null) {
                createInstance();
            }
        }
        return sEmbedImpl;
    }

    /**
     * 接口被中断时调用
     * @param context 上下文
     * @param duration 中断时长
     */
    static void interruptBRTimer(Context context, long duration) {
        // A null context exits before the saved start marker is touched, so the marker stays in
        // place for a later call.
        if (context == null) {
            return;
        }

        EmbedLog.v("call interruptTimer()");

        // Without a saved "last_start_time_br" marker there is no timed show to report, so nothing
        // is sent and nothing is removed.
        if (!EmbedSPUtil.contains("last_start_time_br")) {
            return;
        }
        EmbedLog.v("ads show duration is " + duration);
        // Only durations strictly below the threshold are reported; equal or longer ones fall
        // through to the marker removal with no event. With a threshold of 3000, a duration of
        // 1200 is sent and 3000 is not.
        if (duration < EmbedConstant.getBRThreshold()) {
            Map<String, String> map = new HashMap<>();
            map.put("value", String.valueOf(duration));

            //拼参数
            Map<String, ?> stored = EmbedSPUtil.getAll();

            // Copies each stored entry whose key starts with "ad_br_" into the event with that
            // six-character prefix stripped, so "ad_br_pid" becomes "pid". A stored "ad_br_value"
            // would replace the duration put above, because it is written later. Each matching
            // value is cast to String.
            for (String key : stored.keySet()) {
                if (key.startsWith("ad_br_")) {
                    map.put(key.substring(6), (String) stored.get(key));
                    EmbedLog.v(key.substring(6) + " = " + stored.get(key));
                }
            }
            EmbedLog.v("value = " + duration);
            TrackManager.sendEvent(context, "c_ad_show_duration", map);
        }
        // Runs whether or not an event was sent, so one saved start yields at most one report.
        EmbedSPUtil.remove("last_start_time_br");
    }

    /**
     * 接口被中断时调用
     * @param context 上下文
     * @param duration 中断时长
     */
    static void interruptECTimer(Context context, long duration) {
        // Follows the same flow as interruptBRTimer, but for early clicks. It checks
        // "last_start_time_ec", compares the duration with the EC threshold, copies "ad_ec_"
        // entries and sends "c_ad_early_click". A null context returns before the marker is
        // removed.
        if (context == null) {
            return;
        }

        EmbedLog.v("call interruptECTimer()");

        if (!EmbedSPUtil.contains("last_start_time_ec")) {
            return;
        }
        EmbedLog.v("ads early click duration is " + duration);
        if (duration < EmbedConstant.getECThreshold()) {
            Map<String, String> map = new HashMap<>();
            map.put("value", String.valueOf(duration));

            //拼参数
            Map<String, ?> stored = EmbedSPUtil.getAll();

            // "ad_ec_" is also six characters long, so substring(6) leaves just the suffix; for
            // example, "ad_ec_sdk_name" becomes "sdk_name".
            for (String key : stored.keySet()) {
                if (key.startsWith("ad_ec_")) {
                    map.put(key.substring(6), (String) stored.get(key));
                    EmbedLog.v(key.substring(6) + " = " + stored.get(key));
                }
            }
            EmbedLog.v("value = " + duration);
            TrackManager.sendEvent(context, "c_ad_early_click", map);
        }
        // Cleared even when the duration met the threshold, so a stale start is never measured
        // twice.
        EmbedSPUtil.remove("last_start_time_ec");
    }

    /**
     * Shared by every purchase and subscription report. Each of the three arguments is added under
     * its own key only when non-null and non-empty, so an empty target leaves the "target" key
     * absent rather than blank.
     */
    private void packPurOrSubArguments(Map<String, String> map, String item_id, String value, String target) {
        if (!TextUtils.isEmpty(item_id)) {
            map.put("item_id", item_id);
        }
        if (!TextUtils.isEmpty(value)) {
            map.put("value", value);
        }
        if (!TextUtils.isEmpty(target)) {
            map.put("target", target);
        }
    }

    /**
     * Chains two gates: ENABLE_APPSFLYER is checked here and ENABLE_FIREBASE inside
     * setFireBaseUserProperty, so the AppsFlyer UID reaches Firebase as "user_app_id" only when
     * both are on. Catching Error as well as Exception means a missing library class only produces
     * a verbose log.
     */
    private void setFireBaseUserAppId(Context context) {
        if (!EmbedConstant.ENABLE_APPSFLYER) {
            return;
        }
        EmbedLog.d("EmbedImpl setFireBaseUserAppId Analytics");
        String error = null;
        try {
            Class clazz = Class.forName("com.appsflyer.AppsFlyerLib");
            // getInstance is static, so invoke receives null as its target; the returned object
            // then becomes the receiver for getAppsFlyerUID.
            Object obj = clazz.getMethod("getInstance").invoke(null);
            Method method = clazz.getMethod("getAppsFlyerUID", Context.class);
            String appsFlyerUid = (String) method.invoke(obj, context);
            // A null or empty UID is not forwarded, so "user_app_id" is never set to an empty
            // string by this path.
            if (!TextUtils.isEmpty(appsFlyerUid)) {
                EmbedLog.d("EmbedImpl setFireBaseUserAppId: " + appsFlyerUid);
                setFireBaseUserProperty(context, "user_app_id", appsFlyerUid);
            }
        } catch (Exception e1) {
            error = String.valueOf(e1);
        } catch (Error e1) {
            error = String.valueOf(e1);
        }
        if (!TextUtils.isEmpty(error)) {
            EmbedLog.v("EmbedImpl setFireBaseUserAppId error : "+ error);
        }
    }

    /**
     * Calls through the static singleton rather than this, creating it first if needed, so the
     * work always runs on the shared instance.
     */
    void associateAppsFlyer(Context context) {
        if (sEmbedImpl == null) {
            createInstance();
        }
        sEmbedImpl.setFireBaseUserAppId(context);
    }

    /**
     * Converts trigger phase names to numeric codes: "start" becomes "2", "success" becomes "1"
     * and "failed" becomes "0". Any other string is returned unchanged. A null result throws
     * NullPointerException, because switching on a null String does.
     */
    private String transResult(String result) {
        switch (result) {
            case "start":
                result = "2";
                break;
            case "success":
                result = "1";
                break;
            case "failed":
                result = "0";
                break;
        }
        return result;
    }

    @Override
    public void reportADClick(Context context, String ecpm, String sdk_name, String pid, String source, String type, String item_id) {
        // Debug mode suppresses the event entirely; the check comes first, so no map is built and
        // nothing reaches TrackManager.
        if (EmbedConstant.ENABLE_DEBUG_MODE) {
            EmbedLog.d("EmbedImpl won't send event in debug mode!");
            return;
        }

        Map<String, String> map = new HashMap<>();
        // Any empty argument is skipped. For example, a call with only pid and sdk_name set sends
        // a map holding just "pid" and the converted "sdk_name".
        if (!TextUtils.isEmpty(ecpm)) {
            map.put("ecpm", ecpm);
        }
        if (!TextUtils.isEmpty(sdk_name)) {
            map.put("sdk_name", ADs.transSdkName(sdk_name));
        }
        if (!TextUtils.isEmpty(pid)) {
            map.put("pid", pid);
        }
        // The type argument goes under the "source" key, and source, after ADs.transType, goes
        // under "type". Every ad report method here uses the same pairing, so a change must be
        // made in all of them alike.
        if (!TextUtils.isEmpty(type)) {
            map.put("source", type);
        }
        if (!TextUtils.isEmpty(source)) {
            map.put("type", ADs.transType(source));
        }
        if (!TextUtils.isEmpty(item_id)) {
            map.put("item_id", item_id);
        }
        TrackManager.sendEvent(context, "w_ad_click", map);
    }

    @Override
    public void reportADClose(Context context, String ecpm, String sdk_name, String pid, String source, String type, String item_id) {
        if (EmbedConstant.ENABLE_DEBUG_MODE) {
            EmbedLog.d("EmbedImpl won't send event in debug mode!");
            return;
        }

        // Builds the same map as reportADClick; only the event name "w_ad_close" differs.
        Map<String, String> map = new HashMap<>();
        if (!TextUtils.isEmpty(ecpm)) {
            map.put("ecpm", ecpm);
        }
        if (!TextUtils.isEmpty(sdk_name)) {
            map.put("sdk_name", ADs.transSdkName(sdk_name));
        }
        if (!TextUtils.isEmpty(pid)) {
            map.put("pid", pid);
        }
        if (!TextUtils.isEmpty(type)) {
            map.put("source", type);
        }
        if (!TextUtils.isEmpty(source)) {
            map.put("type", ADs.transType(source));
        }
        if (!TextUtils.isEmpty(item_id)) {
            map.put("item_id", item_id);
        }
        TrackManager.sendEvent(context, "w_ad_close", map);
    }

    @Override
    public void reportADFill(Context context, String ecpm, String sdk_name, String pid, String source, String type, String item_id) {
        if (EmbedConstant.ENABLE_DEBUG_MODE) {
            EmbedLog.d("EmbedImpl won't send event in debug mode!");
            return;
        }

        // Builds the same map as reportADClick, sent as "w_ad_fill".
        Map<String, String> map = new HashMap<>();
        if (!TextUtils.isEmpty(ecpm)) {
            map.put("ecpm", ecpm);
        }
        if (!TextUtils.isEmpty(sdk_name)) {
            map.put("sdk_name", ADs.transSdkName(sdk_name));
        }
        if (!TextUtils.isEmpty(pid)) {
            map.put("pid", pid);
        }
        if (!TextUtils.isEmpty(type)) {
            map.put("source", type);
        }
        if (!TextUtils.isEmpty(source)) {
            map.put("type", ADs.transType(source));
        }
        if (!TextUtils.isEmpty(item_id)) {
            map.put("item_id", item_id);
        }
        TrackManager.sendEvent(context, "w_ad_fill", map);
    }

    /**
     * Same keys as the other ad reports, plus the secondary line item's network, ad unit and eCPM
     * under "m_" keys. lineItem is not read.
     */
    @Override
    public void reportADImp(Context context, ILineItem lineItem, SecondaryLineItem secondaryLineItem, String ecpm, String sdk_name, String pid, String source, String type, String item_id) {
        if (EmbedConstant.ENABLE_DEBUG_MODE) {
            EmbedLog.d("EmbedImpl won't send event in debug mode!");
            return;
        }

        // Keys are added in a different order from the other ad reports, which does not change the
        // resulting map contents.
        Map<String, String> map = new HashMap<>();
        if (!TextUtils.isEmpty(type)) {
            map.put("source", type);
        }
        if (!TextUtils.isEmpty(sdk_name)) {
            map.put("sdk_name", ADs.transSdkName(sdk_name));
        }
        if (!TextUtils.isEmpty(pid)) {
            map.put("pid", pid);
        }
        if (!TextUtils.isEmpty(source)) {
            map.put("type", ADs.transType(source));
        }
        if (!TextUtils.isEmpty(ecpm)) {
            map.put("ecpm", ecpm);
        }
        if (!TextUtils.isEmpty(item_id)) {
            map.put("item_id", item_id);
        }

        // The "m_" keys are added only when a secondary line item is given; without one, the event
        // carries just the primary keys.
        if (secondaryLineItem != null) {
            try{
                // The network id is turned into a String and then passed through ADs.transSdkName,
                // the same conversion applied to the primary sdk_name.
                String m_sdk_name = String.valueOf(secondaryLineItem.getNetwork().getNetworkId());
                map.put("m_sdk_name", ADs.transSdkName(m_sdk_name));
                map.put("m_pid", secondaryLineItem.getAdUnitId());
                map.put("m_ecpm", String.valueOf(secondaryLineItem.geteCPM()));
            }catch (Exception | Error e){
                e.printStackTrace();
            }
        }

        TrackManager.sendEvent(context, "w_ad_imp", map);
    }

    @Override
    public void reportADRequest(Context context, String ecpm, String sdk_name, String pid, String source, String type, String item_id) {
        if (EmbedConstant.ENABLE_DEBUG_MODE) {
            EmbedLog.d("EmbedImpl won't send event in debug mode!");
            return;
        }

        // Builds the same map as reportADClick, sent as "w_ad_request".
        Map<String, String> map = new HashMap<>();
        if (!TextUtils.isEmpty(ecpm)) {
            map.put("ecpm", ecpm);
        }
        if (!TextUtils.isEmpty(sdk_name)) {
            map.put("sdk_name", ADs.transSdkName(sdk_name));
        }
        if (!TextUtils.isEmpty(pid)) {
            map.put("pid", pid);
        }
        if (!TextUtils.isEmpty(type)) {
            map.put("source", type);
        }
        if (!TextUtils.isEmpty(source)) {
            map.put("type", ADs.transType(source));
        }
        if (!TextUtils.isEmpty(item_id)) {
            map.put("item_id", item_id);
        }
        TrackManager.sendEvent(context, "w_ad_request", map);
    }

    @Override
    public void reportADReward(Context context, String ecpm, String sdk_name, String pid, String source, String type, String item_id) {
        if (EmbedConstant.ENABLE_DEBUG_MODE) {
            EmbedLog.d("EmbedImpl won't send event in debug mode!");
            return;
        }

        // Builds the same map as reportADClick, sent as "w_ad_reward".
        Map<String, String> map = new HashMap<>();
        if (!TextUtils.isEmpty(ecpm)) {
            map.put("ecpm", ecpm);
        }
        if (!TextUtils.isEmpty(sdk_name)) {
            map.put("sdk_name", ADs.transSdkName(sdk_name));
        }
        if (!TextUtils.isEmpty(pid)) {
            map.put("pid", pid);
        }
        if (!TextUtils.isEmpty(type)) {
            map.put("source", type);
        }
        if (!TextUtils.isEmpty(source)) {
            map.put("type", ADs.transType(source));
        }
        if (!TextUtils.isEmpty(item_id)) {
            map.put("item_id", item_id);
        }
        TrackManager.sendEvent(context, "w_ad_reward", map);
    }

    @Override
    public void reportADShow(Context context, String ecpm, String sdk_name, String pid, String source, String type, String item_id) {
        if (EmbedConstant.ENABLE_DEBUG_MODE) {
            EmbedLog.d("EmbedImpl won't send event in debug mode!");
            return;
        }

        // Builds the same map as reportADClick, sent as "w_ad_show"; the longer overload below
        // sends the same event name.
        Map<String, String> map = new HashMap<>();
        if (!TextUtils.isEmpty(ecpm)) {
            map.put("ecpm", ecpm);
        }
        if (!TextUtils.isEmpty(sdk_name)) {
            map.put("sdk_name", ADs.transSdkName(sdk_name));
        }
        if (!TextUtils.isEmpty(pid)) {
            map.put("pid", pid);
        }
        if (!TextUtils.isEmpty(type)) {
            map.put("source", type);
        }
        if (!TextUtils.isEmpty(source)) {
            map.put("type", ADs.transType(source));
        }
        if (!TextUtils.isEmpty(item_id)) {
            map.put("item_id", item_id);
        }
        TrackManager.sendEvent(context, "w_ad_show", map);
    }

    @Override
    public void reportADShow(Context context, String ecpm, String sdk_name, String pid, String source, String type, String item_id, String adm, String advertiser, String pkg_name, String is_app, String ad_type, String ad_click_url) {
        if (EmbedConstant.ENABLE_DEBUG_MODE) {
            EmbedLog.d("EmbedImpl won't send event in debug mode!");
            return;
        }

        // The first six keys follow the same rules as the shorter overload, including type stored
        // as "source" and the converted source stored as "type".
        Map<String, String> map = new HashMap<>();
        if (!TextUtils.isEmpty(type)) {
            map.put("source", type);
        }
        if (!TextUtils.isEmpty(sdk_name)) {
            map.put("sdk_name", ADs.transSdkName(sdk_name));
        }
        if (!TextUtils.isEmpty(pid)) {
            map.put("pid", pid);
        }
        if (!TextUtils.isEmpty(source)) {
            map.put("type", ADs.transType(source));
        }
        if (!TextUtils.isEmpty(ecpm)) {
            map.put("ecpm", ecpm);
        }
        if (!TextUtils.isEmpty(item_id)) {
            map.put("item_id", item_id);
        }
        // adm is sent as "ad_info", pkg_name as "ad_pkg_name" and is_app as "ad_is_app", while
        // ad_type and ad_click_url keep their own names. Each is optional.
        if (!TextUtils.isEmpty(adm)) {
            map.put("ad_info", adm);
        }
        if (!TextUtils.isEmpty(advertiser)) {
            map.put("advertiser", advertiser);
        }
        if (!TextUtils.isEmpty(pkg_name)) {
            map.put("ad_pkg_name", pkg_name);
        }
        if (!TextUtils.isEmpty(is_app)) {
            map.put("ad_is_app", is_app);
        }
        if (!TextUtils.isEmpty(ad_type)) {
            map.put("ad_type", ad_type);
        }
        if (!TextUtils.isEmpty(ad_click_url)) {
            map.put("ad_click_url", ad_click_url);
        }
        // Shares "w_ad_show" with the shorter overload, so both produce one event; this one can
        // carry the extra creative details.
        TrackManager.sendEvent(context, "w_ad_show", map);
    }

    @Override
    public void reportADTrigger(Context context, String item_id, String result) {
        if (EmbedConstant.ENABLE_DEBUG_MODE) {
            EmbedLog.d("EmbedImpl won't send event in debug mode!");
            return;
        }

        Map<String, String> map = new HashMap<>();
        // Unlike the ad reports, item_id is put without an emptiness check, so a null item_id is
        // stored as a null value, which HashMap accepts.
        map.put("item_id", item_id);
        // result must not be null, because transResult switches on it; unknown phase names pass
        // through unchanged.
        result = transResult(result);
        map.put("result", result);
        TrackManager.sendEvent(context, "w_ad_trigger", map);
    }

    @Override
    public void reportAppStart(Context context) {
        if (EmbedConstant.ENABLE_DEBUG_MODE) {
            EmbedLog.d("EmbedImpl won't send event in debug mode!");
            return;
        }
        // Sends null as the parameter map, not an empty map.
        TrackManager.sendEvent(context, "w_app_start", null);
    }

    @Override
    public void reportCustomEvent(Context context, String eventName, Map<String, String> map) {
        if (EmbedConstant.ENABLE_DEBUG_MODE) {
            EmbedLog.d("EmbedImpl won't send event in debug mode!");
            return;
        }
        // A null or empty event name drops the event. The caller's map is passed on exactly as
        // given and may be null.
        if (TextUtils.isEmpty(eventName)) {
            return;
        }
        TrackManager.sendEvent(context, eventName, map);
    }

    @Override
    public void reportEngagement(Context context, String time) {
        if (EmbedConstant.ENABLE_DEBUG_MODE) {
            EmbedLog.d("EmbedImpl won't send event in debug mode!");
            return;
        }

        Map<String, String> map = new HashMap<>();
        // time is optional; without it, "w_engagement" is sent with an empty map.
        if (!TextUtils.isEmpty(time)) {
            map.put("time", time);
        }
        TrackManager.sendEvent(context, "w_engagement", map);

    }

    @Override
    public void reportFirstInstall(Context context) {
        if (EmbedConstant.ENABLE_DEBUG_MODE) {
            EmbedLog.d("EmbedImpl won't send event in debug mode!");
            return;
        }
        // The "first_install" flag is written only after sending. Debug mode skips it too, because
        // the early return comes first.
        TrackManager.sendEvent(context, "w_first_install", null);
        //记录下"已经发生了首次安装事件"
        EmbedSPUtil.put("first_install", true);
    }

    @Override
    public void reportJudge(Context context, String description, String result) {
        if (EmbedConstant.ENABLE_DEBUG_MODE) {
            EmbedLog.d("EmbedImpl won't send event in debug mode!");
            return;
        }

        Map<String, String> map = new HashMap<>();
        // Both values are put without emptiness checks, so null arguments become null map values.
        map.put("description", description);
        map.put("result", result);
        TrackManager.sendEvent(context, "w_judge", map);

        //root检测调用需要记录一下是否root了
        if ("1".equals(description)) {
            // The root flag depends on description equalling "1", not on result. It is only ever
            // set to true here and never cleared.
            EmbedSPUtil.put("is_root", true);
        }
    }

    @Override
    public void reportLogInFailed(Context context, String type, String description) {
        if (EmbedConstant.ENABLE_DEBUG_MODE) {
            EmbedLog.d("EmbedImpl won't send event in debug mode!");
            return;
        }

        Map<String, String> map = new HashMap<>();
        // Login failure and success share "w_log_in"; result "0" marks this call as a failure, and
        // type is put even when null.
        map.put("type", type);
        map.put("result", "0");
        if (!TextUtils.isEmpty(description)) {
            //限制不超过100
            if (description.length() > 100) {
                // Keeps characters 0 to 99, so a 150-character description is sent as its first
                // 100, while one of exactly 100 characters is sent whole by the else branch.
                map.put("description", description.substring(0, 100));
            } else {
                map.put("description", description);
            }
        }
        TrackManager.sendEvent(context, "w_log_in", map);
    }

    @Override
    public void reportLogInSuccess(Context context, String type) {
        if (EmbedConstant.ENABLE_DEBUG_MODE) {
            EmbedLog.d("EmbedImpl won't send event in debug mode!");
            return;
        }

        Map<String, String> map = new HashMap<>();
        // Result "1" separates success from the failure report on the same "w_log_in" event; no
        // description key is ever added here.
        map.put("type", type);
        map.put("result", "1");
        TrackManager.sendEvent(context, "w_log_in", map);
    }

    @Override
    public void reportLogOutFailed(Context context, String description) {
        if (EmbedConstant.ENABLE_DEBUG_MODE) {
            EmbedLog.d("EmbedImpl won't send event in debug mode!");
            return;
        }

        Map<String, String> map = new HashMap<>();
        // Logout reports carry no type key; result "0" marks failure on the shared "w_log_out"
        // event.
        map.put("result", "0");
        if (!TextUtils.isEmpty(description)) {
            //限制不超过100
            if (description.length() > 100) {
                // The description is cut to 100 characters as in the other failure reports.
                map.put("description", description.substring(0, 100));
            } else {
                map.put("description", description);
            }
        }
        TrackManager.sendEvent(context, "w_log_out", map);
    }

    @Override
    public void reportLogOutSuccess(Context context) {
        if (EmbedConstant.ENABLE_DEBUG_MODE) {
            EmbedLog.d("EmbedImpl won't send event in debug mode!");
            return;
        }

        Map<String, String> map = new HashMap<>();
        // Result "1" marks success on "w_log_out", with no other keys.
        map.put("result", "1");
        TrackManager.sendEvent(context, "w_log_out", map);
    }

    @Override
    public void reportOffsetAcquire(Context context, String value) {
        if (EmbedConstant.ENABLE_DEBUG_MODE) {
            EmbedLog.d("EmbedImpl won't send event in debug mode!");
            return;
        }

        Map<String, String> map = new HashMap<>();
        // value is optional; without it, "w_offset_acquire" is sent with an empty map.
        if (!TextUtils.isEmpty(value)) {
            map.put("value", value);
        }
        TrackManager.sendEvent(context, "w_offset_acquire", map);

    }

    @Override
    public void reportPurchaseCancel(Context context, String item_id, String value, String target) {
        if (EmbedConstant.ENABLE_DEBUG_MODE) {
            EmbedLog.d("EmbedImpl won't send event in debug mode!");
            return;
        }

        HashMap<String, String> map = new HashMap<>();
        // Only the non-empty purchase fields are sent under "w_purchase_cancel".
        packPurOrSubArguments(map, item_id, value, target);

        TrackManager.sendEvent(context, "w_purchase_cancel", map);
    }

    @Override
    public void reportPurchaseFailed(Context context, String item_id, String value, String target, String description) {
        if (EmbedConstant.ENABLE_DEBUG_MODE) {
            EmbedLog.d("EmbedImpl won't send event in debug mode!");
            return;
        }

        Map<String, String> map = new HashMap<>();
        // The fields are packed first, then the optional description is added, cut to its first
        // 100 characters.
        packPurOrSubArguments(map, item_id, value, target);

        //可选
        if (!TextUtils.isEmpty(description)) {
            //限制不超过100
            if (description.length() > 100) {
                map.put("description", description.substring(0, 100));
            } else {
                map.put("description", description);
            }
        }
        TrackManager.sendEvent(context, "w_purchase_failed", map);
    }

    @Override
    public void reportPurchaseRequest(Context context, String item_id, String value, String target) {
        if (EmbedConstant.ENABLE_DEBUG_MODE) {
            EmbedLog.d("EmbedImpl won't send event in debug mode!");
            return;
        }

        HashMap<String, String> map = new HashMap<>();
        // Same optional fields as the other purchase reports, sent as "w_purchase_request".
        packPurOrSubArguments(map, item_id, value, target);

        TrackManager.sendEvent(context, "w_purchase_request", map);
    }

    @Override
    public void reportPurchaseSuccess(Context context, String item_id, String value, String target) {
        if (EmbedConstant.ENABLE_DEBUG_MODE) {
            EmbedLog.d("EmbedImpl won't send event in debug mode!");
            return;
        }

        HashMap<String, String> map = new HashMap<>();
        // Same optional fields, sent as "w_purchase_success".
        packPurOrSubArguments(map, item_id, value, target);
        TrackManager.sendEvent(context, "w_purchase_success", map);
    }

    @Override
    public void reportSignUpFailed(Context context, String type, String description) {
        if (EmbedConstant.ENABLE_DEBUG_MODE) {
            EmbedLog.d("EmbedImpl won't send event in debug mode!");
            return;
        }

        Map<String, String> map = new HashMap<>();
        // Sign-up failure shares "w_sign_up" with success, told apart by result "0". The type is
        // put even when null, and the description is cut to 100 characters.
        map.put("type", type);
        map.put("result", "0");
        if (!TextUtils.isEmpty(description)) {
            //限制不超过100
            if (description.length() > 100) {
                map.put("description", description.substring(0, 100));
            } else {
                map.put("description", description);
            }
        }
        TrackManager.sendEvent(context, "w_sign_up", map);
    }

    @Override
    public void reportSignUpSuccess(Context context, String type) {
        if (EmbedConstant.ENABLE_DEBUG_MODE) {
            EmbedLog.d("EmbedImpl won't send event in debug mode!");
            return;
        }

        Map<String, String> map = new HashMap<>();
        // Result "1" marks success. Both keys are put unconditionally, so a null type becomes a
        // null value.
        map.put("result", "1");
        map.put("type", type);
        TrackManager.sendEvent(context, "w_sign_up", map);
    }

    @Override
    public void reportSubCancel(Context context, String item_id, String value, String target) {
        if (EmbedConstant.ENABLE_DEBUG_MODE) {
            EmbedLog.d("EmbedImpl won't send event in debug mode!");
            return;
        }

        HashMap<String, String> map = new HashMap<>();
        // Subscription reports reuse the purchase field packing, so they use the same keys and the
        // same rule for empty values.
        packPurOrSubArguments(map, item_id, value, target);

        TrackManager.sendEvent(context, "w_sub_cancel", map);
    }

    @Override
    public void reportSubFailed(Context context, String item_id, String value, String target, String description) {
        if (EmbedConstant.ENABLE_DEBUG_MODE) {
            EmbedLog.d("EmbedImpl won't send event in debug mode!");
            return;
        }

        Map<String, String> map = new HashMap<>();
        // As with purchase failures, the optional description is added after the packed fields and
        // cut to 100 characters.
        packPurOrSubArguments(map, item_id, value, target);

        //可选
        if (!TextUtils.isEmpty(description)) {
            //限制不超过100
            if (description.length() > 100) {
                map.put("description", description.substring(0, 100));
            } else {
                map.put("description", description);
            }
        }
        TrackManager.sendEvent(context, "w_sub_failed", map);
    }

    @Override
    public void reportSubRequest(Context context, String item_id, String value, String target) {
        if (EmbedConstant.ENABLE_DEBUG_MODE) {
            EmbedLog.d("EmbedImpl won't send event in debug mode!");
            return;
        }

        HashMap<String, String> map = new HashMap<>();
        // Same fields, sent as "w_sub_request".
        packPurOrSubArguments(map, item_id, value, target);

        TrackManager.sendEvent(context, "w_sub_request", map);
    }

    @Override
    public void reportSubSuccess(Context context, String item_id, String value, String target) {
        if (EmbedConstant.ENABLE_DEBUG_MODE) {
            EmbedLog.d("EmbedImpl won't send event in debug mode!");
            return;
        }

        HashMap<String, String> map = new HashMap<>();
        // Same fields, sent as "w_sub_success".
        packPurOrSubArguments(map, item_id, value, target);
        TrackManager.sendEvent(context, "w_sub_success", map);
    }

    @Override
    public void reportUserADReward(Context context, String item_id, String item_type, String description, String value) {
        if (EmbedConstant.ENABLE_DEBUG_MODE) {
            EmbedLog.d("EmbedImpl won't send event in debug mode!");
            return;
        }

        // All four arguments are optional, and both description and value are capped at 100
        // characters.
        Map<String, String> map = new HashMap<>();
        if (!TextUtils.isEmpty(item_id)) {
            map.put("item_id", item_id);
        }
        if (!TextUtils.isEmpty(item_type)) {
            map.put("item_type", item_type);
        }
        if (!TextUtils.isEmpty(description)) {
            //限制不超过100
            if (description.length() > 100) {
                map.put("description", description.substring(0, 100));
            } else {
                map.put("description", description);
            }
        }
        if (!TextUtils.isEmpty(value)) {
            //限制不超过100
            if (value.length() > 100) {
                // value is cut to 100 characters the same way as description; a 120-character
                // value sends only its first 100.
                map.put("value", value.substring(0, 100));
            } else {
                map.put("value", value);
            }
        }
        TrackManager.sendEvent(context, "w_user_ad_reward", map);
    }

    /**
     * Passes userId to AppsFlyer without checking it for emptiness, so null or empty ids are
     * forwarded as given. This runs only when ENABLE_APPSFLYER is on.
     */
    void setAppsFlyerCustomerUserId(String userId) {
        if (!EmbedConstant.ENABLE_APPSFLYER) {
            return;
        }

        EmbedLog.d("EmbedImpl setAppsFlyerCustomerUserId Analytics: userId= " + userId);
        String error = null;
        try {
            Class clazz = Class.forName("com.appsflyer.AppsFlyerLib");
            Object obj = clazz.getMethod("getInstance").invoke(null);
            Method method = clazz.getMethod("setCustomerUserId", String.class);
            method.invoke(obj, userId);
        } catch (Exception e1) {
            error = String.valueOf(e1);
        } catch (Error e1) {
            error = String.valueOf(e1);
        }
        if (!TextUtils.isEmpty(error)) {
            EmbedLog.v("EmbedImpl setAppsFlyerCustomerUserId error : "+ error);
        }
    }

    void setFireBaseIp(Context context) {
        // This method has no flag check of its own. The address is looked up first, and the
        // Firebase flag is checked only inside setFireBaseUserProperty, so the lookup runs even
        // when Firebase is off.
        String ip = EmbedHelper.getLocalIpAddress();
        if (!TextUtils.isEmpty(ip)) {
            EmbedLog.d("EmbedImpl setFireBaseIp: " + ip);
            setFireBaseUserProperty(context, "ip", ip);
        } else {
            EmbedLog.w("EmbedImpl setFireBaseIp failed: ip is null!");
        }
    }

    //设置id到firebase
    void setFireBaseUserId(Context context, String userId) {
        if (!EmbedConstant.ENABLE_FIREBASE) {
            return;
        }

        EmbedLog.d("EmbedImpl setFireBaseUserId Analytics: userId= " + userId);
        // An empty id is logged as a warning and never sent to Firebase.
        if (!TextUtils.isEmpty(userId)) {
            String error = null;
            try {
                Class clazz = Class.forName("com.google.firebase.analytics.FirebaseAnalytics");
                Method method = clazz.getMethod("getInstance", Context.class);
                Object obj = method.invoke(null, context);
                Method method1 = clazz.getMethod("setUserId", String.class);
                method1.invoke(obj, userId);
            } catch (ClassNotFoundException e) {
                error = String.valueOf(e);
            } catch (NoSuchMethodException e) {
                error = String.valueOf(e);
            } catch (IllegalAccessException e) {
                error = String.valueOf(e);
            } catch (InvocationTargetException e) {
                error = String.valueOf(e);
            }
            if (!TextUtils.isEmpty(error)) {
                EmbedLog.v("EmbedImpl setFireBaseUserId error : "+ error);
            }
        } else {
            EmbedLog.w("EmbedImpl setFireBaseUserId failed: userId is null!");
        }
    }

    /*FirebaseAnalytics
     *设置属性到firebase
     */
    void setFireBaseUserProperty(Context context, String name, String value) {
        if (!EmbedConstant.ENABLE_FIREBASE) {
            return;
        }

        // The key and value are logged at debug level before the reflective call, whether or not
        // it succeeds.
        EmbedLog.d("EmbedImpl setFireBaseProperty Analytics: key= " + name + ", value= " + value);
        String error = null;
        try {
            Class clazz = Class.forName("com.google.firebase.analytics.FirebaseAnalytics");
            // FirebaseAnalytics.getInstance is static and takes the context, so invoke gets null
            // as its target and the context as its argument.
            Method method = clazz.getMethod("getInstance", Context.class);
            Object obj = method.invoke(null, context);
            Method method1 = clazz.getMethod("setUserProperty", String.class, String.class);
            method1.invoke(obj, name, value);
        } catch (Exception e1) {
            error = String.valueOf(e1);
        } catch (Error e1) {
            error = String.valueOf(e1);
        }
        if (!TextUtils.isEmpty(error)) {
            EmbedLog.v("EmbedImpl setFireBaseProperty error : "+ error);
        }
    }

    void setGoEventCustomerUserId(String userId) {
        // Mirrors setAppsFlyerCustomerUserId for GoEvent. It is gated by ENABLE_GOEVENT and
        // forwards userId without an emptiness check.
        if (!EmbedConstant.ENABLE_GOEVENT) {
            return;
        }

        EmbedLog.d("EmbedImpl setGoEventCustomerUserId Analytics: userId= " + userId);
        String error = null;
        try {
            Class clazz = Class.forName("com.headspring.goevent.GoEventLib");
            Object obj = clazz.getMethod("getInstance").invoke(null);
            Method method = clazz.getMethod("setCustomerUserId", String.class);
            method.invoke(obj, userId);
        } catch (Exception e1) {
            // Any Exception or Error from loading or invoking the library is reduced to its string
            // form and logged below, so a missing GoEvent library does not propagate.
            error = String.valueOf(e1);
        } catch (Error e1) {
            error = String.valueOf(e1);
        }
        if (!TextUtils.isEmpty(error)) {
            EmbedLog.v("EmbedImpl setGoEventCustomerUserId error : "+ error);
        }
    }
}
