/*
 * GameStart: a single Robolectric test runs the app from start to finish. It launches the launcher
 * activity named in the manifest, then builds the activity that the launcher started. Next it
 * calls the embed analytics and ad SDKs in the same order the game scripts would. One interstitial
 * from NetworkInterstitialAd is loaded, shown, clicked and closed against a local
 * AdPlatformServer. The test then waits for the server to receive events, decrypts them with the
 * app's key and prints them.
 */
package com.norvotec.gunidle.start;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;

import com.norvotec.gunidle.UnityPlayerActivity;
import com.tornerel.ads.core.api.TorneRelAds;
import com.tornerel.ads.core.internal.adconfig.model.LineItem;
import com.tornerel.ads.core.internal.adcore.SdkCore;
import com.tornerel.ads.core.internal.utils.EncryptKeys;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import standin.AdPlatformServer;
import we.studio.embed.EmbedSDK;

/**
 * The start. Android (Robolectric, the host here) creates UnityApplication and launches the app's
 * launcher activity; then this plays the part of the game's Unity scripts that no code here holds,
 * and prints what came back. Run it with the README's start command.
 */
@RunWith(RobolectricTestRunner.class)
public class GameStart {
    @Test
    public void start() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        System.out.println("== application: " + app.getClass().getName());
        // Google Play services is not on this host.
        shadowOf(app).declareActionUnbindable("com.google.android.gms.ads.identifier.service.START");

        // The launcher class comes from the package manager, so the run follows the manifest.
        Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        @SuppressWarnings("unchecked")
        Class<? extends Activity> launcher = (Class<? extends Activity>) Class.forName(launch.getComponent().getClassName());
        System.out.println("== launching " + launcher.getName());
        Robolectric.buildActivity(launcher, launch).setup();
        // This is null if the launcher started no activity, which would fail on the next line.
        Intent player = shadowOf(app).getNextStartedActivity();
        System.out.println("== it started " + player.getComponent().getClassName());
        Robolectric.buildActivity(UnityPlayerActivity.class, player).setup();

        System.out.println("== the game's scripts: analytics");
        // Firebase and AppsFlyer are switched on before init.
        EmbedSDK.getInstance().enableFireBase(true).enableAppsFlyer(true).init(app);
        EmbedSDK.reportPageView(app, "main_menu");
        EmbedSDK.reportStartPlay(app, "stage_1");
        EmbedSDK.reportEndPlay(app, "stage_1", "success", 95);
        EmbedSDK.reportResourceRequired(app, "coin", 120, "stage_reward");

        System.out.println("== the game's scripts: ads");
        AdPlatformServer server = new AdPlatformServer();
        // The stand-in server asks for each event at once, so that this short run sees them.
        server.getGlobal().put("event_threshold", 1);
        SdkCore ads = TorneRelAds.getDefault();
        ads.setLogEnable(true);
        // setTestServer comes before init, so the server URL is already in place when the SDK
        // starts.
        ads.setTestServer(server.getUrl());
        ads.init(app, "gunidle-demo-app");
        // This is called directly, as the game scripts would.
        UnityPlayerActivity.AfInitSuccess(app);

        // The network id 1 and ad type 2 map to "admob" and the interstitial code in ADs.
        NetworkInterstitialAd ad = new NetworkInterstitialAd(app, LineItem.parse(new JSONObject()
                .put("key_id", "interstitial_main").put("key_network_id", "1")
                .put("key_slot_id", "slot_main").put("key_network", 1)
                .put("key_network_ad_unit_id", "demo-interstitial").put("key_ad_type", 2)
                .put("key_ecpm", 4.2)));
        ad.setSceneId("stage_clear");
        ad.innerLoadAd();
        // loadAd answers at once, and idling the main looper runs whatever the load posted.
        shadowOf(Looper.getMainLooper()).idle();
        System.out.println("== ad ready: " + ad.innerIsReady());
        ad.show();
        // The click follows the show with no pause, so the click timer started at show measures
        // only a few milliseconds.
        ad.click();
        ad.close();

        // The loop polls for up to 100 × 100 ms, about 10 s, idling the looper each time. It goes
        // on even if no event arrived.
        for (int i = 0; i < 100 && server.getEventBodies().isEmpty(); i++) {
            Thread.sleep(100);
            shadowOf(Looper.getMainLooper()).idle();
        }
        System.out.println("== the ad platform server answered " + server.getGlobalRequests()
                + " Global request(s) and received these events:");
        // Events are decrypted with the app's AES key and IV from EncryptKeys.
        for (JSONObject event : server.getEvents(EncryptKeys.getAesKey(app), EncryptKeys.getAesIv(app))) {
            System.out.println(event);
        }
        server.stop();
    }
}
