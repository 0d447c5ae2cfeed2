/*
 * Drives SdkCore's Global-config refresh against the local AdPlatformServer while the main looper
 * is paused, so scheduled requests run only when the test advances the clock. A Global is seeded
 * in SpUtil before init, and the first fetch goes to a closed port and fails. The test then checks
 * the retry delay, switches to the working server, and sees the new request_interval and PR
 * setting take effect before checking the flushed events. waitFor and the event filter come from
 * SdkCoreTest.
 */
package com.tornerel.ads.core.internal.adcore;

import static com.tornerel.ads.core.internal.adcore.SdkCoreTest.of;
import static com.tornerel.ads.core.internal.adcore.SdkCoreTest.waitFor;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Looper;
import android.os.SystemClock;
import android.provider.Settings;

import com.tornerel.ads.core.api.TorneRelAds;
import com.tornerel.ads.core.internal.event.EventFlusher;
import com.tornerel.ads.core.internal.utils.EncryptKeys;
import com.tornerel.ads.core.internal.utils.SpUtil;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import java.net.InetAddress;
import java.net.ServerSocket;
import java.time.Duration;
import java.util.List;

import standin.AdPlatformServer;

@RunWith(RobolectricTestRunner.class)
public class SdkCoreGlobalTest {
    /**
     * Shadow of the main looper; the time of its next scheduled task tells when the next Global
     * request is due.
     */
    static ShadowLooper main = shadowOf(Looper.getMainLooper());

    // the delay of the next Global request, once the last result has scheduled it
    static long nextRequest() throws Exception {
        // Polls until a task is scheduled, since the request result arrives on another thread; the
        // delay is that task's time minus now, so a task at uptime 125000 with uptime 5000 gives
        // 120000.
        waitFor(() -> main.getNextScheduledTaskTime().toMillis() > 0);
        return main.getNextScheduledTaskTime().toMillis() - SystemClock.uptimeMillis();
    }

    // cached Global applied at once, periodic flush, retry after a failure and after the interval, reports
    @Test
    public void globalCachedRetriedAndRefreshed() throws Exception {
        AdPlatformServer server = new AdPlatformServer();
        Application app = RuntimeEnvironment.getApplication();
        SdkCore core = TorneRelAds.getDefault();
        SpUtil.getDefault().init(app);
        SpUtil.getDefault().putString("global_config", server.getGlobal().toString());
        // Binds a loopback port and closes it at once, leaving a port that refuses connections so
        // the first Global request fails.
        ServerSocket closed = new ServerSocket(0, 1, InetAddress.getByName("127.0.0.1"));
        closed.close();
        core.setTestServer("http://127.0.0.1:" + closed.getLocalPort());
        core.init(app, "app-b");
        // init records a positive first_launch_time when SpUtil held none.
        assertTrue(SpUtil.getDefault().getLong("first_launch_time") > 0);
        String key = EncryptKeys.getAesKey(app), iv = EncryptKeys.getAesIv(app);
        waitFor(() -> of(server.getEvents(key, iv), 1001).size() == 1);
        // After the failed request the retry is scheduled 120000 ms ahead.
        assertEquals(120000, nextRequest());

        core.setPersonalRecommend(false);
        // checkPrEnable still reads true here, before the refreshed Global sets pr_check_enable.
        assertTrue(core.checkPrEnable());
        core.setTestServer(server.getUrl());
        // The server's Global is edited before the retry fires, so the retried request returns
        // these values.
        server.getGlobal().put("request_interval", 5000).put("report_accessibility_service", 1)
                .put("pr_check_enable", 1);
        // Two enabled services joined by a colon; the 1004 event later reports them as a JSON
        // array.
        Settings.Secure.putString(app.getContentResolver(), Settings.Secure.ENABLED_ACCESSIBILITY_SERVICES, "a/.A:b/.B");
        // Advancing two minutes runs the scheduled retry, now against the working server.
        main.idleFor(Duration.ofMinutes(2));
        // The new request_interval of 5000 ms now sets the next delay, after one request reached
        // the server.
        assertEquals(5000, nextRequest());
        assertEquals(1, server.getGlobalRequests());
        // With pr_check_enable at 1 and personal recommend turned off earlier, the check now
        // returns false.
        assertFalse(core.checkPrEnable());
        main.idleFor(Duration.ofSeconds(5));
        // Waits for the second result to reschedule before the request count is read, so the count
        // is not taken mid-request.
        nextRequest();
        assertEquals(2, server.getGlobalRequests());

        // Forces queued events out now instead of waiting for the periodic flush.
        EventFlusher.getInstance().flush();
        waitFor(() -> of(server.getEvents(key, iv), 1004).size() == 2);
        List<JSONObject> ev = server.getEvents(key, iv);
        assertEquals(1, of(ev, 1000).size());
        assertEquals(1, of(ev, 1002).size());
        JSONObject init = of(ev, 1002).get(0);
        // res is 0 here, where the first fetch failed, against 1 in SdkCoreTest, where the server
        // worked from the start; cf still reads test_server.
        assertEquals(0, init.getInt("res"));
        assertEquals("test_server", init.getJSONObject("props").getString("cf"));
        // Each service becomes one array element, with its slash escaped by the JSON encoder.
        assertEquals("[\"a\\/.A\",\"b\\/.B\"]", of(ev, 1004).get(0).getJSONObject("props").getString("services"));
        server.stop();
    }
}
