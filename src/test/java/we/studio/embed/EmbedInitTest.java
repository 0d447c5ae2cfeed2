/*
 * Runs EmbedSDK.init several times under Robolectric and checks what it logged: the event-IO
 * tracker's lines under the "EventIo" tag and the SDK's own lines under "Embed-sdk". The checks
 * use count and has from EmbedSdkTest, which read ShadowLog. The time zone, build tags, a saved
 * install timestamp and a local expiry file are set before the first init so that its checks have
 * known input.
 */
package we.studio.embed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static we.studio.embed.EmbedSdkTest.count;
import static we.studio.embed.EmbedSdkTest.has;

import android.app.Activity;
import android.app.Application;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowBuild;
import org.robolectric.shadows.ShadowLog;

import java.io.File;
import java.nio.file.Files;
import java.util.List;
import java.util.TimeZone;
import java.util.stream.Collectors;

@RunWith(RobolectricTestRunner.class)
public class EmbedInitTest {
    // init: event IO, first install once, app start, offset, root and expiry checks, listener once, engagement
    @Test
    public void init() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // The offset event is expected to carry this zone's offset: two w_offset_acquire events
        // with value=-03:30 are asserted below.
        TimeZone.setDefault(TimeZone.getTimeZone("GMT-03:30"));
        ShadowBuild.setTags("test-keys");
        app.getSharedPreferences("we.studio.embed", 0).edit().putLong("first_install_timestamp", 1000L).commit();
        File expiry = File.createTempFile("expiry", ".txt");
        Files.write(expiry.toPath(), " 1\n".getBytes());
        EmbedSDK s = EmbedSDK.getInstance();
        s.enableEventExpired(true).setEventExpiredConfigUrl(expiry.toURI().toString()).init(app);
        for (int i = 0; i < 50 && count("Embed-sdk", "CheckAppStatusHelper check done") == 0; i++) {
            Thread.sleep(100);
        }
        EmbedSDK.reportPageView(app, "late");
        s.enableEventExpired(false).init(app);
        EmbedSDK.isInit = false;
        s.init(app);
        long start = System.currentTimeMillis();
        ActivityController<Activity> activity = Robolectric.buildActivity(Activity.class).create().start();
        Thread.sleep(1100);
        activity.stop();
        // Whole seconds, rounded down. The 1100 ms sleep makes this at least 1, so the range check
        // below is never empty.
        long seconds = (System.currentTimeMillis() - start) / 1000;
        has("EventIo", "fire " + app.getPackageName());
        assertEquals(1, count("EventIo", "trackEvent w_first_install {}"));
        assertEquals(2, count("EventIo", "trackEvent w_app_start {}"));
        assertEquals(2, count("EventIo", "trackEvent w_offset_acquire {value=-03:30}"));
        has("Embed-sdk", "CheckAppStatusHelper check done");
        has("EventIo", "trackEvent w_judge {description=1, result=1}");
        assertTrue((boolean) EmbedSPUtil.get(EmbedSPUtil.KEY_IS_ROOT, false));
        has("Embed-sdk", "TrackManager drop expired event: w_page_view");
        has("Embed-sdk", "Embed-sdk has init.");
        List<String> engagement = ShadowLog.getLogsForTag("EventIo").stream().map(l -> l.msg)
                .filter(m -> m.startsWith("trackEvent w_engagement {time=")).collect(Collectors.toList());
        assertEquals(1, engagement.size());
        // Strips every non-digit. For example, "trackEvent w_engagement {time=1}
        // customerUserId=null" gives 1.
        long time = Long.parseLong(engagement.get(0).replaceAll("\\D", ""));
        assertTrue(time + " s", time >= 1 && time <= seconds);
    }
}
