/*
 * Tests the load, header-bidding and event flow of BaseNetworkAd through NetworkInterstitialAd,
 * which exposes counters (loads, bids, destroys), an answer switch, late-answer hooks and its
 * notice list so the test can see what the base class asked of the network. Every observable step
 * is appended to the shared ev list, both from the global tracker and from the ad's own listeners,
 * so each test asserts the exact sequence. Loads, bids and destroys are posted to the main looper,
 * so none reaches the network until idle advances the paused clock, and timeouts fire only once
 * the clock passes the limit. The last test checks frequency-cap and interval parsing.
 */
package com.tornerel.ads.core.internal.base;

import static java.util.Arrays.asList;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;

import com.norvotec.gunidle.start.NetworkInterstitialAd;
import com.tornerel.ads.core.api.ad.lifecycle.LifecycleListener;
import com.tornerel.ads.core.api.listener.AdError;
import com.tornerel.ads.core.api.listener.HeaderBiddingResponse;
import com.tornerel.ads.core.api.tracker.SimpleTrackerListener;
import com.tornerel.ads.core.api.tracker.TorneRelAdsTracker;
import com.tornerel.ads.core.api.tracker.TrackerInfo;
import com.tornerel.ads.core.api.tracker.contentinfo.AdContentInfo;
import com.tornerel.ads.core.internal.adconfig.model.LineItem;
import com.tornerel.ads.core.internal.adconfig.model.frequency.FrequencyCap;
import com.tornerel.ads.core.internal.adconfig.model.frequency.FrequencyInterval;
import com.tornerel.ads.core.internal.bid.BidLossNotice;
import com.tornerel.ads.core.internal.bid.BidWinNotice;
import com.tornerel.ads.core.internal.lifecycle.ActivityCallbackManager;
import com.tornerel.ads.core.internal.listener.InnerAdListener;
import com.tornerel.ads.core.internal.listener.InnerHeaderBiddingListener;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class NetworkAdTest {
    /**
     * Every event the test observes, in order; tracker events carry a T- prefix and the scene id.
     */
    final List<String> ev = new ArrayList<>();
    /**
     * Suffix that turns header bidding on in a line item's JSON.
     */
    static final String HB = ",'key_header_bidding':1";

    /**
     * Builds a LineItem from single-quoted JSON, swapping the quotes before parsing; extra appends
     * fields to the base object.
     */
    static LineItem li(String extra) throws Exception {
        return LineItem.parse(new JSONObject(("{'key_id':'u','key_network_id':'7','key_slot_id':'s',"
                + "'key_network':3,'key_network_ad_unit_id':'p','key_ad_type':2" + extra + "}").replace('\'', '"')));
    }

    <T extends NetworkInterstitialAd> T watch(T a) {
        // The tracker is global and keeps listeners from earlier tests, so events are matched by
        // line-item identity to keep other ads out.
        TorneRelAdsTracker.getInstance().registerListener(new SimpleTrackerListener() {
            void t(String s, TrackerInfo i) {
                if (i.getLineItem() == a.getLineItem()) ev.add("T-" + s + " " + i.getSceneId());
            }
            public void onAdRequest(TrackerInfo i) { t("request", i); }
            public void onAdLoaded(TrackerInfo i) { t("loaded", i); }
            public void onAdShown(TrackerInfo i) { t("shown", i); }
            public void onAdClicked(TrackerInfo i) { t("clicked", i); }
            public void onAdClosed(TrackerInfo i) { t("closed", i); }
        });
        // Ad-level callbacks record the name argument and, for failures, the error's text, which
        // the tests compare in full.
        a.setAdListener(new InnerAdListener() {
            public void onAdLoaded(String n) { ev.add("loaded " + n); }
            public void onAdFailedToLoad(String n, AdError e) { ev.add("failed " + n + " " + e); }
            public void onAdShown(String n) { ev.add("shown " + n); }
            public void onAdClicked(String n) { ev.add("clicked " + n); }
            public void onAdClosed(String n) { ev.add("closed " + n); }
        });
        a.setHeaderBiddingListener(new InnerHeaderBiddingListener() {
            public void onHeaderBiddingSuccess(String n, HeaderBiddingResponse r) { ev.add("bid " + n + " " + r); }
            public void onHeaderBiddingFailed(String n, AdError e) { ev.add("bidFailed " + n + " " + e); }
        });
        return a;
    }

    /**
     * Fresh ad on a new line item, with all three listeners attached.
     */
    NetworkInterstitialAd ad(String extra) throws Exception {
        return watch(new NetworkInterstitialAd(RuntimeEnvironment.getApplication(), li(extra)));
    }

    /**
     * Advances the paused main looper by s seconds, running every task due by then; idle(0) runs
     * only the tasks due now.
     */
    static void idle(int s) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(s));
    }

    // load: posted load, ready, tracked, no second load while loading or ready; call show ends ready
    @Test
    public void load() throws Exception {
        NetworkInterstitialAd a = ad("");
        // The first load is accepted, a second while loading is refused, and the network load has
        // not run yet because it is posted.
        assertTrue(a.innerLoadAd());
        assertFalse(a.innerLoadAd());
        assertEquals(0, a.loads);
        // Running the posted load calls the network once; with answerLoads left on, the ad turns
        // ready.
        idle(0);
        assertEquals(1, a.loads);
        assertTrue(a.innerIsReady());
        assertFalse(a.innerLoadAd());
        // Idling 40 s, past the 30 s max load time, adds no timeout failure once the ad has
        // loaded.
        idle(40);
        assertEquals(asList("T-loaded null", "loaded 3"), ev);
        ((BaseNetworkAd) a).setCallShow();
        // setCallShow above ends the ready state, so a new load is accepted.
        assertFalse(a.innerIsReady());
        assertTrue(a.innerLoadAd());
    }

    // timeout after getMaxLoadTime, then a late load still makes it ready (not a new request)
    @Test
    public void timeoutThenLateLoad() throws Exception {
        NetworkInterstitialAd a = ad("");
        // The network never answers, so the 30 s limit decides the outcome.
        a.answerLoads = false;
        a.innerLoadAd();
        // At 29 s nothing is reported; the next second reaches 30 s and one failure with code 2
        // and 30000 ms spent is reported.
        idle(29);
        assertEquals(1, a.loads);
        assertTrue(ev.isEmpty());
        // Kept to show that the late load reuses this request id.
        String id = a.getLineItemRequestId();
        idle(1);
        assertEquals(asList("failed 3 Code: 2, Message: Timeout: # TimeOut After MaxLoadTime: 30s, "
                + "Network: UNITY, NetworkAdUnitId: p, SpentTime: 30000ms"), ev);
        assertFalse(a.innerIsReady());
        // An answer after the timeout still makes the ad ready and is tracked as loaded, without a
        // new T-request.
        a.loaded();
        assertTrue(a.innerIsReady());
        assertEquals(id, a.getLineItemRequestId());
        assertEquals(asList("T-loaded null", "loaded 3"), ev.subList(1, ev.size()));
    }

    // auto-request load: unasked load is a new request with a fresh request id
    @Test
    public void autoRequestLoad() throws Exception {
        NetworkInterstitialAd a = ad("");
        a.innerLoadAd();
        idle(0);
        String id = a.getLineItemRequestId();
        // show consumes the ready ad; the load answer after it comes without innerLoadAd, so it is
        // treated as a new request.
        a.show();
        assertFalse(a.innerIsReady());
        ev.clear();
        a.loaded();
        assertTrue(a.innerIsReady());
        assertNotNull(a.getLineItemRequestId());
        assertNotEquals(id, a.getLineItemRequestId());
        // The unasked load is tracked as a request first, then as loaded, under an id different
        // from the shown one.
        assertEquals(asList("T-request null", "T-loaded null", "loaded 3"), ev);
    }

    // skip by interaction type: listed type fails the load, another type loads
    @Test
    public void skipByInteractionType() throws Exception {
        // With types 1 and 3 listed, the DEEPLINK content fails the load and the DOWNLOAD content
        // later loads.
        NetworkInterstitialAd a = ad(",'key_skip_interaction_types':'1,3'");
        a.contentInfo = new AdContentInfo();
        a.contentInfo.setInteractionType(AdContentInfo.InteractionType.DEEPLINK);
        a.innerLoadAd();
        // The skip reports one failure with code 1, and no timeout follows within the 40 s.
        idle(40);
        assertFalse(a.innerIsReady());
        assertEquals(1, ev.size());
        assertTrue(ev.get(0), ev.get(0).startsWith("failed 3 Code: 1, Message: Internal Error: "
                + "Skip ad by interaction type: DEEPLINK"));
        a.contentInfo.setInteractionType(AdContentInfo.InteractionType.DOWNLOAD);
        // A load is accepted again after the skip failure.
        assertTrue(a.innerLoadAd());
        idle(0);
        assertTrue(a.innerIsReady());
        // Index 2, because the tracker's T-loaded sits at index 1 after the earlier failure.
        assertEquals("loaded 3", ev.get(2));
    }

    // header bidding, SHUFFLE: bid success starts the load, fill tracked once; win/loss once; SHOW win once
    @Test
    public void headerBiddingShuffle() throws Exception {
        // key_load_mode 1 selects SHUFFLE, where a bid success itself starts the network load.
        NetworkInterstitialAd a = ad(HB + ",'key_load_mode':1");
        a.answerLoads = false;
        // With header bidding on, a plain load is refused; bidding is accepted once and posted
        // like a load.
        assertFalse(a.innerLoadAd());
        assertTrue(a.innerHeaderBidding());
        assertFalse(a.innerHeaderBidding());
        assertEquals(0, a.bids);
        idle(0);
        assertEquals(1, a.bids);
        String id = a.getLineItemRequestId();
        // A 2.5 bid is reported to the bidding listener and tracked as loaded before any load has
        // run.
        a.bid(2.5);
        assertTrue(a.innerIsHeaderBiddingReady());
        assertEquals(asList("bid 3 Price: 2.5", "T-loaded null"), ev);
        // The posted load then runs, which ends the bidding-ready state and refuses another bid.
        idle(0);
        assertEquals(1, a.loads);
        assertFalse(a.innerIsHeaderBiddingReady());
        assertFalse(a.innerHeaderBidding());
        // The load's answer adds only the ad-level loaded, not a second T-loaded, and keeps the
        // bid's request id.
        a.loaded();
        assertTrue(a.innerIsReady());
        assertEquals(asList("bid 3 Price: 2.5", "T-loaded null", "loaded 3"), ev);
        assertEquals(id, a.getLineItemRequestId());
        // Only the first win or loss notice is passed on, so the loss and the second win are
        // dropped; the two shows add one SHOW notice with the bid price and beat price 0.0.
        a.innerNotifyHeaderBiddingWin(BidWinNotice.Builder(BidWinNotice.WinType.WIN).setBeatPrice(1.5).build());
        a.innerNotifyHeaderBiddingLoss(BidLossNotice.Builder(BidLossNotice.LossType.LOW_PRICE).build());
        a.innerNotifyHeaderBiddingWin(BidWinNotice.Builder(BidWinNotice.WinType.WIN).build());
        a.show();
        a.show();
        assertEquals("[WinType: WIN, BidResponse: Price: 2.5, BeatPrice: 1.5, "
                + "WinType: SHOW, BidResponse: Price: 2.5, BeatPrice: 0.0]", a.notices.toString());
    }

    // header bidding, SERIAL: no load on success; loss first wins over win; bid timeout
    @Test
    public void headerBiddingSerialLossTimeout() throws Exception {
        // Without key_load_mode the mode is SERIAL: the bid makes the ad bidding-ready but starts
        // no load.
        NetworkInterstitialAd a = ad(HB);
        a.innerHeaderBidding();
        idle(0);
        a.bid(1);
        idle(0);
        assertEquals(0, a.loads);
        assertTrue(a.innerIsHeaderBiddingReady());
        // A loss sent first is kept with winner price 3.0, the following win is dropped, and the
        // ready state ends.
        a.innerNotifyHeaderBiddingLoss(BidLossNotice.Builder(BidLossNotice.LossType.LOW_PRICE).setWinnerPrice(3).build());
        a.innerNotifyHeaderBiddingWin(BidWinNotice.Builder(BidWinNotice.WinType.WIN).build());
        assertEquals("[LossType: LOW_PRICE, BidResponse: Price: 1.0, WinnerPrice: 3.0]", a.notices.toString());
        assertFalse(a.innerIsHeaderBiddingReady());
        ev.clear();
        // A new bid is allowed after the loss; with no answer, the 10 s limit reports one
        // bidFailed with code 2.
        assertTrue(a.innerHeaderBidding());
        idle(9);
        assertTrue(ev.isEmpty());
        idle(1);
        assertEquals(asList("bidFailed 3 Code: 2, Message: Timeout: # TimeOut After MaxHeaderBiddingTime: 10s, "
                + "Network: UNITY, NetworkAdUnitId: p, SpentTime: 10000ms"), ev);
        // After the timeout bidding may start again, and setConsumed clears the ready bid and
        // marks the line item consumed in its log string.
        assertTrue(a.innerHeaderBidding());
        idle(0);
        a.bid(2);
        assertTrue(a.innerIsHeaderBiddingReady());
        ((BaseNetworkAd) a).setConsumed();
        assertFalse(a.innerIsHeaderBiddingReady());
        assertTrue(((LineItem) a.getLineItem()).toLogString().endsWith("Consumed: true"));
    }

    // shown/clicked/closed with scene id; destroy unregisters lifecycle listener, destroy() posted
    @Test
    public void eventsAndDestroy() throws Exception {
        // Anonymous subclass whose lifecycle listener records each onPause while the ad holds it.
        NetworkInterstitialAd a = watch(new NetworkInterstitialAd(RuntimeEnvironment.getApplication(), li("")) {
            protected LifecycleListener getLifecycleListener() {
                return new LifecycleListener() {
                    public void onCreate(Activity x) {}
                    public void onStart(Activity x) {}
                    public void onResume(Activity x) {}
                    public void onPause(Activity x) { ev.add("pause"); }
                    public void onStop(Activity x) {}
                    public void onDestroy(Activity x) {}
                    public void onBackPressed(Activity x) {}
                };
            }
        });
        a.innerLoadAd();
        idle(0);
        ev.clear();
        a.setSceneId("s1");
        // The empty scene id does not replace s1, as the T- entries show.
        a.setSceneId("");
        a.show();
        a.click();
        a.close();
        // A pause with no activity reaches the ad's listener while it is registered.
        ActivityCallbackManager.getInstance().onPause(null);
        assertEquals(asList("T-shown s1", "shown 3", "T-clicked s1", "clicked 3", "T-closed s1", "closed 3", "pause"), ev);
        // innerDestroy unregisters the listener at once, so the next pause adds nothing, while the
        // network destroy runs only once the posted task is idled.
        a.innerDestroy();
        ActivityCallbackManager.getInstance().onPause(null);
        assertEquals(0, a.destroys);
        idle(0);
        assertEquals(1, a.destroys);
        // Still seven entries: no pause was recorded after destroy.
        assertEquals(7, ev.size());
    }

    // FrequencyCap / FrequencyInterval: parse, unit checks, interval millis, descriptions
    @Test
    public void frequency() throws Exception {
        // key_enable 1 turns the cap on, key_type picks the unit, and toString names the count and
        // unit.
        FrequencyCap c = FrequencyCap.parse(new JSONObject("{\"key_enable\":1,\"key_count\":3,\"key_type\":\"h\"}"));
        assertTrue(c.isEnabled() && c.isHour() && !c.isMinute() && !c.isDay());
        assertEquals(3, c.getCount());
        assertEquals("Enable: true, 3 ads/hour", c.toString());
        // key_enable 2 leaves the cap off while the unit is still parsed; a disabled cap prints
        // only Enable: false.
        c = FrequencyCap.parse(new JSONObject("{\"key_enable\":2,\"key_type\":\"m\"}"));
        assertTrue(!c.isEnabled() && c.isMinute());
        assertEquals("Enable: false", c.toString());
        // Null JSON gives a disabled cap with no unit.
        c = FrequencyCap.parse(null);
        assertFalse(c.isEnabled() || c.isMinute() || c.isHour() || c.isDay());
        // Each row is type, count, millis and description: 5 minutes give 5 × 60000 = 300000 ms, 2
        // days give 2 × 86400000 = 172800000 ms, and an unknown type gives 0 ms and an empty unit.
        String[][] cases = {{"m", "5", "300000", "5 minute"}, {"h", "2", "7200000", "2 hour"},
                {"d", "2", "172800000", "2 day"}, {"x", "2", "0", "2 "}};
        for (String[] k : cases) {
            FrequencyInterval i = FrequencyInterval.parse(new JSONObject().put("key_enable", 1)
                    .put("key_count", Integer.parseInt(k[1])).put("key_type", k[0]));
            assertEquals(Long.parseLong(k[2]), i.getIntervalMillis());
            assertEquals("Enable: true, " + k[3], i.toString());
        }
        // Null JSON gives a disabled interval of 0 ms.
        FrequencyInterval n = FrequencyInterval.parse(null);
        assertEquals(0, n.getIntervalMillis());
        assertEquals("Enable: false", n.toString());
    }
}
