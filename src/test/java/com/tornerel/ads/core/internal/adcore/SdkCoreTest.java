/*
 * Covers SdkCore against the local AdPlatformServer and holds the helpers the other SdkCore tests
 * import. The first test follows one core through a callback and a pending getGlobal registered
 * before init, the Global fetch, re-init with another context, the debug page with a timed start
 * and stop, back-press routing to lifecycle listeners, an empty-AppId refusal, the flushed events,
 * and release, which clears cache folders and the image loader. The second test checks setters
 * that apply rules: a global switch overridden per network, a bounded download-confirm value, and
 * a warning when the filter changes.
 */
package com.tornerel.ads.core.internal.adcore;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.Intent;
import android.view.ViewGroup;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.tornerel.ads.core.api.TorneRelAds;
import com.tornerel.ads.core.api.ad.lifecycle.LifecycleListener;
import com.tornerel.ads.core.api.ad.networkconfig.NetworkConfigs;
import com.tornerel.ads.core.api.model.Network;
import com.tornerel.ads.core.api.requestfilter.LineItemFilter;
import com.tornerel.ads.core.api.segment.Segment;
import com.tornerel.ads.core.api.tracker.custom.EventCallback;
import com.tornerel.ads.core.api.utils.LogUtil;
import com.tornerel.ads.core.internal.adconfig.model.Global;
import com.tornerel.ads.core.internal.debug.DebugActivity;
import com.tornerel.ads.core.internal.event.EventFlusher;
import com.tornerel.ads.core.internal.lifecycle.ActivityCallbackManager;
import com.tornerel.ads.core.internal.utils.EncryptKeys;
import com.tornerel.ads.core.internal.utils.SpUtil;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLog;

import java.io.File;
import java.lang.reflect.Proxy;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.atomic.AtomicReference;
import java.util.function.BooleanSupplier;
import java.util.stream.Collectors;

import standin.AdPlatformServer;

@RunWith(RobolectricTestRunner.class)
public class SdkCoreTest {
    /**
     * Polls every 20 ms up to 250 times, about five seconds, then asserts once more so a timeout
     * fails with an assertion instead of hanging.
     */
    static void waitFor(BooleanSupplier c) throws Exception {
        for (int i = 0; i < 250 && !c.getAsBoolean(); i++) Thread.sleep(20);
        assertTrue(c.getAsBoolean());
    }

    /**
     * Keeps events whose neid field equals the given number; events without the field read 0 and
     * match none of the codes used here.
     */
    static List<JSONObject> of(List<JSONObject> events, int neid) {
        return events.stream().filter(e -> e.optInt("neid") == neid).collect(Collectors.toList());
    }

    /**
     * Counts captured log lines under the tag whose message starts with the prefix; an empty
     * prefix counts every line for that tag.
     */
    static long logs(String tag, String msg) {
        return ShadowLog.getLogsForTag(tag).stream().filter(l -> l.msg.startsWith(msg)).count();
    }

    // init, Global fetch, events to the server, callbacks, debug page, session, back press, release
    @Test
    public void initReportsAndReleases() throws Exception {
        AdPlatformServer server = new AdPlatformServer();
        Application app = RuntimeEnvironment.getApplication();
        SdkCore core = TorneRelAds.getDefault();
        SpUtil.getDefault().init(app);
        // A stored first_launch_time must survive init, as the check after init shows.
        SpUtil.getDefault().putLong("first_launch_time", 42);
        // Copy-on-write list, since the callback may add from another thread while waitFor reads
        // it.
        List<JSONObject> got = new CopyOnWriteArrayList<>();
        EventCallback cb = got::add;
        AtomicReference<Object> later = new AtomicReference<>(), now = new AtomicReference<>();
        core.setLogEnable(true);
        core.setTestServer(server.getUrl());
        core.setSegment(new Segment("gp"));
        core.registerEventCallback(cb);
        // getGlobal before init is held and answered once the Global arrives; the later call must
        // return that same instance.
        core.getGlobal(later::set);
        core.init(app, "app-1");
        String uid = core.getUid();
        assertEquals(uid, SpUtil.getDefault().getString("uuid"));
        assertEquals(42, SpUtil.getDefault().getLong("first_launch_time"));
        // Waits until the 1002 event reaches the callback before reading the Global the pending
        // request received.
        waitFor(() -> of(got, 1002).size() == 1);
        // The event URL is the test server's URL with /event appended.
        assertEquals(server.getUrl() + "/event", ((Global) later.get()).getEventUrl());
        core.getGlobal(now::set);
        assertSame(later.get(), now.get());
        assertEquals("", core.getOAID());
        // Events raised after this no longer reach got, which ends with 3 of the 4 events the
        // server stores.
        core.unRegisterEventCallback(cb);

        // A wrapper that is its own application context, so init keeps this object instead of
        // reaching the app behind it.
        Context other = new ContextWrapper(app) {
            @Override
            public Context getApplicationContext() {
                return this;
            }
        };
        // A second init with a new context and AppId replaces both, as the next two assertions
        // check.
        core.init(other, "app-2");
        assertSame(other, core.getContext());
        assertEquals("app-2", core.getAppId());
        core.showDebugPage();
        // showDebugPage starts the activity through the application, so the intent is read from
        // the app's shadow.
        Intent intent = shadowOf(app).getNextStartedActivity();
        assertEquals(DebugActivity.class.getName(), intent.getComponent().getClassName());
        ActivityController<DebugActivity> page = Robolectric.buildActivity(DebugActivity.class, intent).create();
        // The debug page shows its text in a TextView that is the first child of the content view.
        TextView text = (TextView) ((ViewGroup) page.get().findViewById(android.R.id.content)).getChildAt(0);
        assertTrue(text.getText().toString().contains("AppId: app-2"));
        // t0 and t1 bracket the page's start and stop, so the 1003 duration must lie between 100
        // ms, the sleep, and t1 - t0.
        long t0 = System.currentTimeMillis();
        page.start();
        Thread.sleep(100);
        page.stop();
        long t1 = System.currentTimeMillis();

        List<String> calls = new CopyOnWriteArrayList<>();
        // A dynamic proxy implements every LifecycleListener method, recording each call's name
        // and whether its activity is the page.
        ActivityCallbackManager.getInstance().registerLifecycleListener((LifecycleListener) Proxy.newProxyInstance(
                getClass().getClassLoader(), new Class[]{LifecycleListener.class}, (p, m, a) -> {
                    // equals must return a boolean, so it is answered by identity instead of being
                    // recorded; returning null there would fail unboxing.
                    if (m.getName().equals("equals")) return p == a[0];
                    calls.add(m.getName() + (a[0] == page.get()));
                    return null;
                }));
        // Only onBackPressed should arrive, with the page as its argument.
        core.onBackPressed(page.get());
        assertEquals(List.of("onBackPressedtrue"), calls);
        // An empty AppId is refused with exactly one log line.
        core.init(app, "");
        assertEquals(1, logs("TorneRelAds", "You can't init with Empty AppId"));

        EventFlusher.getInstance().flush();
        // server.getEvents needs the app's AES key and IV from EncryptKeys to read the stored
        // events.
        waitFor(() -> of(server.getEvents(EncryptKeys.getAesKey(app), EncryptKeys.getAesIv(app)), 1003).size() > 0);
        List<JSONObject> ev = server.getEvents(EncryptKeys.getAesKey(app), EncryptKeys.getAesIv(app));
        assertEquals(1, of(ev, 1000).size());
        assertEquals(1, of(ev, 1001).size());
        JSONObject init = of(ev, 1002).get(0);
        // res is 1 with the working server from the start, against 0 in SdkCoreGlobalTest where
        // the first fetch fails.
        assertEquals(1, init.getInt("res"));
        assertEquals("test_server", init.getJSONObject("props").getString("cf"));
        long d = Long.parseLong(of(ev, 1003).get(0).getJSONObject("props").getString("duration"));
        assertTrue(d >= 100 && d <= t1 - t0);
        // Four events in all, so with the counts above there is one each of 1000 to 1003.
        assertEquals(4, ev.size());
        for (JSONObject e : ev) {
            // Every event carries the segment channel gp and the uid created at init.
            assertEquals("gp", e.getString("ch"));
            assertEquals(uid, e.getString("uid"));
        }
        assertEquals(3, got.size());
        // Both inits and both getGlobal calls share a single Global request.
        assertEquals(1, server.getGlobalRequests());

        // Waits until both cache folders are logged ready, so the files below can be created
        // inside them.
        waitFor(() -> logs("RuntimeManager", "folder ready") == 2);
        File a = new File(app.getCacheDir(), "tornerel_creative/a"), b = new File(app.getCacheDir(), "tornerel_download/b");
        // Files in both folders and an initialized ImageLoader give release something to clear.
        assertTrue(a.createNewFile() && b.createNewFile() && ImageLoader.getInstance().isInited());
        core.release();
        assertFalse(a.exists() || b.exists() || ImageLoader.getInstance().isInited());
        // After release the periodic flush cannot start and throws IllegalStateException.
        assertThrows(IllegalStateException.class, core::startPeriodicFlush);
        server.stop();
    }

    // settings with a rule: log switch, per-network modes, download confirm list, filter warning, network configs
    @Test
    public void settingsFollowTheirRules() {
        SdkCore core = TorneRelAds.getDefault();
        // With logging off LogUtil.d writes nothing, so only the second message is counted.
        core.setLogEnable(false);
        LogUtil.d("SettingsT", "off");
        core.setLogEnable(true);
        LogUtil.d("SettingsT", "on");
        assertEquals(1, logs("SettingsT", ""));
        core.setNetworkDebugMode(true);
        // The per-network value overrides the global one for that network only; the others keep
        // the global setting.
        core.setNetworkDebugMode(Network.ADMOB, false);
        assertFalse(core.isNetworkDebugMode(Network.ADMOB));
        assertTrue(core.isNetworkDebugMode(Network.UNITY));
        core.setNetworkTestMode(false);
        core.setNetworkTestMode(Network.FACEBOOK, true);
        assertTrue(core.isNetworkTestMode(Network.FACEBOOK));
        assertFalse(core.isNetworkTestMode(Network.APPLOVIN));
        // The default is 1; 2 is accepted but 7 is ignored, leaving 2.
        assertEquals(1, core.getDownloadConfirmNetwork());
        core.setDownloadConfirmNetwork(2);
        core.setDownloadConfirmNetwork(7);
        assertEquals(2, core.getDownloadConfirmNetwork());
        LineItemFilter f = new LineItemFilter() {
        };
        core.setLineItemFilter(f);
        assertSame(f, core.getLineItemFilter());
        // Setting a filter and then null log one Attention! warning between them.
        core.setLineItemFilter(null);
        assertEquals(1, logs("TorneRelAds", "Attention!"));
        core.setGlobalNetworkConfigs(new NetworkConfigs().addNetworkConfig("cfg"));
        // The config added to the global NetworkConfigs is found again by its class, here String.
        assertEquals("cfg", NetworkConfigs.getGlobalNetworkConfig(String.class));
    }
}
