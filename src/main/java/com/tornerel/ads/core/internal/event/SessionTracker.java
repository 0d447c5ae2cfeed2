/*
 * Foreground session timing driven by ActivityCallbackManager. start() registers one listener;
 * only its onStart and onStop act, and they share the static counter and start time under the
 * SessionTracker class lock. onStop hands the finished duration to reportSession, which sends it
 * through EventReporter.
 */
package com.tornerel.ads.core.internal.event;

import android.app.Activity;
import android.content.Context;

import com.tornerel.ads.core.api.ad.lifecycle.LifecycleListener;
import com.tornerel.ads.core.api.utils.LogUtil;
import com.tornerel.ads.core.internal.lifecycle.ActivityCallbackManager;

import org.json.JSONObject;

/**
 * Counts started activities; when the count returns to 0, reports the foreground session as
 * event neid 1003: {"neid":1003,"props":{"duration":"<ms in the foreground>"}}.
 */
public class SessionTracker {
    private static final String TAG = "SessionTracker";
    private static int sStarted;
    private static long sSessionStart;

    public static void start(Context context) {
        ActivityCallbackManager.getInstance().registerLifecycleListener(new LifecycleListener() {
            @Override
            public void onCreate(Activity activity) {
            }

            @Override
            public void onStart(Activity activity) {
                synchronized (SessionTracker.class) {
                    // Post-increment, so only the change from 0 to 1 stamps the start. Opening a
                    // second activity while one is already visible does not reset the session.
                    if (sStarted++ == 0) {
                        sSessionStart = System.currentTimeMillis();
                    }
                }
            }

            @Override
            public void onResume(Activity activity) {
            }

            @Override
            public void onPause(Activity activity) {
            }

            @Override
            public void onStop(Activity activity) {
                long duration;
                synchronized (SessionTracker.class) {
                    // A stop arriving while the counter is already 0 is ignored instead of driving
                    // the count negative. Otherwise only the stop that takes the counter from 1 to
                    // 0 continues.
                    if (sStarted == 0 || --sStarted > 0) {
                        return;
                    }
                    // Wall-clock ms. With the first start at 10000 and the last stop at 70000, the
                    // duration is 60000.
                    duration = System.currentTimeMillis() - sSessionStart;
                }
                // Reported outside the lock, so EventReporter and its callbacks never run while
                // the lock is held.
                reportSession(duration);
            }

            @Override
            public void onDestroy(Activity activity) {
            }

            @Override
            public void onBackPressed(Activity activity) {
            }
        });
    }

    private static void reportSession(long duration) {
        JSONObject event = new JSONObject();
        try {
            event.put("neid", 1003);
            JSONObject props = new JSONObject();
            // The duration is sent as a string, such as "60000", not as a number.
            props.put("duration", String.valueOf(duration));
            event.put("props", props);
        } catch (Exception | Error e) {
            LogUtil.e(TAG, "reportSession: " + e);
            return;
        }
        EventReporter.report(event);
    }
}
