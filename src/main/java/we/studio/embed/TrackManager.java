/*
 * TrackManager: sendEvent applies three filters in order: blacklist, whitelist, then expiry. It
 * builds the parameters from every value stored in EventSPUtil, with the caller's map laid over
 * them. It makes three views of the result: a String map, an Object map and a Bundle, because the
 * target SDKs take different types. The event always goes to EventIo, and then to each enabled SDK
 * through call(). A failure in one hand-off is logged and does not stop the rest. The lists set
 * through the setters, the EmbedConstant switches and EventSPUtil are shared state read on every
 * event.
 */
package we.studio.embed;

import android.content.Context;
import android.os.Bundle;

import com.satori.sdk.io.event.core.openapi.EventIoHolder;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Filters each event, adds the event properties and hands it to the event-IO holder and to every
 * enabled analytics SDK (those by reflection, so an absent SDK is only logged).
 */
class TrackManager {
    /**
     * Volatile makes a newly set list visible to other threads. The list itself is kept as passed,
     * not copied.
     */
    private static volatile List<String> sBlacklist = new ArrayList<>();
    private static volatile List<String> sWhitelist = new ArrayList<>();

    /**
     * This interface lets the lambdas throw the checked exceptions that reflection raises.
     */
    private interface Call {
        void run() throws Exception;
    }

    static void setBlacklist(List<String> list) {
        // A null list becomes an empty one, so contains() below never meets null.
        sBlacklist = list == null ? new ArrayList<String>() : list;
    }

    static void setWhitelist(List<String> list) {
        sWhitelist = list == null ? new ArrayList<String>() : list;
    }

    /**
     * Drops a blacklisted event, one off a non-empty whitelist, or any once the events have
     * expired. The event properties are added to a copy of map (map's own keys win); map may be null.
     */
    static void sendEvent(final Context context, final String name, Map<String, String> map) {
        if (EmbedConstant.ENABLE_BLACK_LIST && sBlacklist.contains(name)) {
            EmbedLog.d("TrackManager drop blacklisted event: " + name);
            return;
        }
        // An empty whitelist lets every event through, even when whitelisting is on.
        if (EmbedConstant.ENABLE_WHITE_LIST && !sWhitelist.isEmpty() && !sWhitelist.contains(name)) {
            EmbedLog.d("TrackManager drop event not in whitelist: " + name);
            return;
        }
        // For example, with expiry 30 and a one-day unit, events stop 30 days after the install
        // timestamp. An expiry of 0 never drops anything.
        if (EmbedConstant.ENABLE_EVENT_EXPIRED && EmbedConstant.eventExpiredDate > 0 && System.currentTimeMillis()
                > EmbedConstant.FIRST_INSTALL_TIMESTAMP + EmbedConstant.eventExpiredDate * EmbedConstant.EVENT_EXPIRED_TIME_UNIT) {
            EmbedLog.d("TrackManager drop expired event: " + name);
            return;
        }
        final Map<String, String> params = new HashMap<>();
        for (Map.Entry<String, ?> e : EventSPUtil.getAll().entrySet()) {
            // Stored values of other types become text, for example a long 5 becomes "5".
            params.put(e.getKey(), String.valueOf(e.getValue()));
        }
        if (map != null) {
            params.putAll(map);
        }
        EmbedLog.d("TrackManager sendEvent: " + name + " " + params);
        // EventIo, AppsFlyer and GoEvent receive this Object-typed copy, while Umeng receives
        // params itself.
        final Map<String, Object> objects = new HashMap<String, Object>(params);
        final Bundle bundle = new Bundle();
        for (Map.Entry<String, String> e : params.entrySet()) {
            bundle.putString(e.getKey(), e.getValue());
        }
        // EventIo is always enabled and is the only target called directly.
        call("EventIo", true, () -> EventIoHolder.getHolder().trackEvent(name, objects));
        call("Firebase", EmbedConstant.ENABLE_FIREBASE, () -> {
            Class<?> clazz = Class.forName("com.google.firebase.analytics.FirebaseAnalytics");
            // The instance is looked up again for every event.
            Object obj = clazz.getMethod("getInstance", Context.class).invoke(null, context);
            clazz.getMethod("logEvent", String.class, Bundle.class).invoke(obj, name, bundle);
        });
        call("AppsFlyer", EmbedConstant.ENABLE_APPSFLYER, () -> {
            Class<?> clazz = Class.forName("com.appsflyer.AppsFlyerLib");
            Object obj = clazz.getMethod("getInstance").invoke(null);
            clazz.getMethod("logEvent", Context.class, String.class, Map.class).invoke(obj, context, name, objects);
        });
        call("Facebook", EmbedConstant.ENABLE_FACEBOOK, () -> {
            Class<?> clazz = Class.forName("com.facebook.appevents.AppEventsLogger");
            Object obj = clazz.getMethod("newLogger", Context.class).invoke(null, context);
            clazz.getMethod("logEvent", String.class, Bundle.class).invoke(obj, name, bundle);
        });
        call("Umeng", EmbedConstant.ENABLE_UMENG, () -> Class.forName("com.umeng.analytics.MobclickAgent")
                .getMethod("onEvent", Context.class, String.class, Map.class).invoke(null, context, name, params));
        call("GoEvent", EmbedConstant.ENABLE_GOEVENT, () -> {
            Class<?> clazz = Class.forName("com.headspring.goevent.GoEventLib");
            Object obj = clazz.getMethod("getInstance").invoke(null);
            clazz.getMethod("logEvent", Context.class, String.class, Map.class).invoke(obj, context, name, objects);
        });
    }

    /** Runs one hand-off when enabled; a failure (e.g. the SDK is absent) is logged and skipped. */
    private static void call(String sdk, boolean enabled, Call call) {
        if (!enabled) {
            return;
        }
        try {
            call.run();
        } catch (Exception | Error e) {
            EmbedLog.w("TrackManager " + sdk + " skipped: " + e);
        }
    }
}
