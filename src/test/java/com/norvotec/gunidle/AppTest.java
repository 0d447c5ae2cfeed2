/*
 * AppTest: these tests drive real activities under Robolectric. They check behaviour through
 * ShadowLog messages under tags such as UnityPlayer, FirebaseAnalytics, InstallReferrer and
 * MessageForwardingService, so each expected list is the exact ordered record of calls. setUp
 * clears the static UnityApplication.mUnityActivity and makes the Google Play services action
 * unbindable, so that no test inherits state from another. launch covers the single-player rule.
 * player covers the command-line hook, input forwarding, lifecycle and the background service
 * bind. afInitSuccess and newIntent check what reaches Firebase and the messaging service.
 */
package com.norvotec.gunidle;

import static android.content.ComponentCallbacks2.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.content.res.Configuration;
import android.net.Uri;
import android.view.KeyEvent;
import android.view.MotionEvent;

import com.appsflyer.AppsFlyerLib;
import com.satori.sdk.io.event.openudid.OpenUDIDClient;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLog;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class AppTest {
    /**
     * Cmd appends " -x" to the command line, so the test can see the hook applied: "-a" becomes
     * "-a -x".
     */
    public static class Cmd extends UnityPlayerActivity {
        @Override
        protected String updateUnityCommandLineArguments(String cmdLine) {
            return cmdLine + " -x";
        }
    }

    private final Application app = RuntimeEnvironment.getApplication();

    /**
     * This returns only the message texts, in logging order; AdImpressionTest uses it too.
     */
    static List<String> log(String tag) {
        List<String> l = new ArrayList<>();
        for (ShadowLog.LogItem i : ShadowLog.getLogsForTag(tag)) {
            l.add(i.msg);
        }
        return l;
    }

    @Before
    public void setUp() {
        // A value left here by an earlier test would change how UnityMain behaves.
        UnityApplication.mUnityActivity = null;
        shadowOf(app).declareActionUnbindable("com.google.android.gms.ads.identifier.service.START");
    }

    // launch: UnityMain starts the player, or just finishes while one runs, and starts one again after it is gone
    @Test
    public void launch() {
        UnityMain m = Robolectric.buildActivity(UnityMain.class).setup().get();
        assertEquals(UnityPlayerActivity.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());
        assertTrue(m.isFinishing());
        // While this player is alive, a second UnityMain starts nothing.
        ActivityController<UnityPlayerActivity> p = Robolectric.buildActivity(UnityPlayerActivity.class).setup();
        m = Robolectric.buildActivity(UnityMain.class).setup().get();
        assertNull(shadowOf(app).getNextStartedActivity());
        assertTrue(m.isFinishing());
        // Once the player is destroyed, the next UnityMain starts a player again.
        p.pause().stop().destroy();
        Robolectric.buildActivity(UnityMain.class).setup();
        assertEquals(UnityPlayerActivity.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());
    }

    // player screen: command line, lifecycle, memory, input, GAID warm-up, referrer
    @Test
    public void player() throws Exception {
        ActivityController<Cmd> c = Robolectric.buildActivity(Cmd.class,
                new Intent(app, Cmd.class).putExtra("unity", "-a")).setup();
        Cmd a = c.get();
        assertEquals("-a -x", a.getIntent().getStringExtra("unity"));
        Configuration cfg = new Configuration();
        // These three memory calls produce only two "lowMemory" entries in the expected log.
        a.onTrimMemory(TRIM_MEMORY_RUNNING_LOW);
        a.onTrimMemory(TRIM_MEMORY_RUNNING_CRITICAL);
        a.onLowMemory();
        a.onConfigurationChanged(cfg);
        a.onWindowFocusChanged(false);
        a.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_A));
        a.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_A));
        // This multi-character key event is logged as action=2 keyCode=0, while KEYCODE_A above is
        // 29.
        a.dispatchKeyEvent(new KeyEvent(0, "ab", 0, 0));
        a.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 1, 2, 0));
        // ACTION_HOVER_MOVE is logged as action 7.
        a.onGenericMotionEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_HOVER_MOVE, 3, 4, 0));
        // Only "pause" and "destroy" are expected here; stop leaves no entry.
        c.pause().stop().destroy();
        assertEquals(List.of("start cmdLine=-a -x", "resume", "lowMemory", "lowMemory",
                "configurationChanged " + cfg, "windowFocusChanged false",
                "injectEvent key action=0 keyCode=29", "injectEvent key action=1 keyCode=29",
                "injectEvent key action=2 keyCode=0", "injectEvent motion action=0 x=1.0 y=2.0",
                "injectEvent motion action=7 x=3.0 y=4.0", "pause", "destroy"), log("UnityPlayer"));
        // The service bind happens off the test thread, so the test polls for up to 5 s before
        // asserting exactly one connection.
        for (int i = 0; i < 50 && shadowOf(app).getBoundServiceConnections().isEmpty(); i++) {
            Thread.sleep(100);
        }
        assertEquals(1, shadowOf(app).getBoundServiceConnections().size());
        assertTrue(log("InstallReferrer").get(0).startsWith("no referrer available for " + app.getPackageName()));
    }

    // AfInitSuccess: AppsFlyer UID and OpenUDID become Firebase user properties
    @Test
    public void afInitSuccess() {
        // It returns true and sets two user properties, always in this order.
        assertTrue(UnityPlayerActivity.AfInitSuccess(app));
        assertEquals(List.of("setUserProperty appsflyer_device_id=" + AppsFlyerLib.getInstance().getAppsFlyerUID(app),
                "setUserProperty openudid=" + OpenUDIDClient.getOpenUDID(app)), log("FirebaseAnalytics"));
    }

    // onNewIntent: forwarded to the messaging service as RECEIVE, and kept as the intent
    @Test
    public void newIntent() {
        ActivityController<UnityPlayerActivity> c = Robolectric.buildActivity(UnityPlayerActivity.class).setup();
        Intent i = new Intent("push").setData(Uri.parse("app://m")).putExtra("k", "v");
        // The intent's action is replaced with RECEIVE, while its data and extras are kept.
        c.newIntent(i);
        assertEquals(List.of("enqueueWork action=com.google.android.c2dm.intent.RECEIVE data=app://m extras={k=v}"),
                log("MessageForwardingService"));
        assertSame(i, c.get().getIntent());
    }
}
