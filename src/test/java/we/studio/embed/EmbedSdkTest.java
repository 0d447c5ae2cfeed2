/*
 * Robolectric tests that call EmbedSDK's static report and setter methods. Each test then checks
 * the log lines that the stub SDKs write: EventIo, FirebaseAnalytics and AppsFlyer, plus the SDK's
 * own "Embed-sdk" tag. The stubs print maps through a TreeMap, so every expected string lists its
 * keys in alphabetical order. The enable flags live on the single EmbedSDK instance and carry over
 * between tests, so each test switches off the filters it turned on.
 */
package we.studio.embed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import com.norvotec.gunidle.start.NetworkInterstitialAd;
import com.tornerel.ads.core.internal.adconfig.model.LineItem;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;

import java.util.Collections;

@RunWith(RobolectricTestRunner.class)
public class EmbedSdkTest {
    private Context c;

    @Before
    public void setUp() {
        c = RuntimeEnvironment.getApplication();
        // isInit is static, so init runs at most once per run unless a test clears it, as
        // EmbedInitTest does.
        if (!EmbedSDK.isInit) {
            EmbedSDK.getInstance().init(c);
        }
    }

    /**
     * Counts the log entries under the tag whose message starts with the prefix; no match gives 0.
     */
    static long count(String tag, String prefix) {
        return ShadowLog.getLogsForTag(tag).stream().filter(l -> l.msg.startsWith(prefix)).count();
    }

    static void has(String tag, String prefix) {
        assertTrue(prefix, count(tag, prefix) > 0);
    }

    static void io(String... events) {
        for (String e : events) {
            // The EventIo stub writes " customerUserId=" right after the map. Matching up to that
            // suffix therefore checks the whole map, not just its start.
            has("EventIo", "trackEvent " + e + " customerUserId=");
        }
    }

    static void noIo(String... names) {
        for (String n : names) {
            // The trailing space stops one name from matching a longer one. For example, "c_black"
            // matches "trackEvent c_black {}" but not "trackEvent c_blacklist {}".
            assertEquals(n, 0, count("EventIo", "trackEvent " + n + " "));
        }
    }

    // report families reach event IO with their keys
    @Test
    public void reports() {
        // A 120-character text is expected to come out as a description of its first 100
        // characters. The two failure reports check this.
        String longText = "x".repeat(120), cut = "description=" + "x".repeat(100) + ", ";
        EmbedSDK.reportCustomEvent(c, "c_custom", Collections.singletonMap("a", "1"));
        EmbedSDK.reportPageView(c, "home");
        EmbedSDK.reportButtonClick(c, "p", "d", "t", "g", "s");
        EmbedSDK.reportStartPlay(c, "l1");
        EmbedSDK.reportEndPlay(c, "l1", "win", 30);
        EmbedSDK.reportPurchaseRequest(c, "gem", "0.99", "o1");
        EmbedSDK.reportPurchaseSuccess(c, "gem", "0.99", "o1");
        EmbedSDK.reportPurchaseFailed(c, "gem", "0.99", "E1", longText);
        // The price is empty, and the expected w_purchase_cancel has no value key. w_sub_cancel,
        // given a price, keeps one.
        EmbedSDK.reportPurchaseCancel(c, "gem", "", "o1");
        EmbedSDK.reportSubRequest(c, "vip", "4.99", "o2");
        EmbedSDK.reportSubSuccess(c, "vip", "4.99", "o2");
        EmbedSDK.reportSubFailed(c, "vip", "4.99", "E2", longText);
        EmbedSDK.reportSubCancel(c, "vip", "4.99", "o2");
        EmbedSDK.reportLogInSuccess(c, "google");
        EmbedSDK.reportLogInFailed(c, "google", "bad");
        EmbedSDK.reportLogOutSuccess(c);
        EmbedSDK.reportLogOutFailed(c, "net");
        EmbedSDK.reportSignUpSuccess(c, "fb");
        EmbedSDK.reportSignUpFailed(c, "fb", "taken");
        EmbedSDK.reportPayment(c, "t1", "card", "USD", "5");
        // Integer amounts are expected as doubles: 5 becomes value=5.0 and 2 becomes value=2.0.
        EmbedSDK.reportResourceRequired(c, "gold", 5, "shop");
        EmbedSDK.reportResourceUsed(c, "gold", 2);
        EmbedSDK.reportWithDraw(c, "w1", 1.5);
        EmbedSDK.reportWithDrawFail(c, "w1", 1.5, "t", "d");
        EmbedSDK.reportUserADReward(c, "admob", "rv", "gem", "10");
        EmbedSDK.reportRegister(c);
        EmbedSDK.reportWThirdID("google", "acc");
        io("c_custom {a=1}", "w_page_view {page=home}", "w_click {description=d, page=p, source=s, target=g, type=t}",
                "w_start_play {item_id=l1}", "w_end_play {item_id=l1, result=win, time=30}",
                "w_purchase_request {item_id=gem, target=o1, value=0.99}",
                "w_purchase_success {item_id=gem, target=o1, value=0.99}",
                "w_purchase_failed {" + cut + "item_id=gem, target=E1, value=0.99}",
                "w_purchase_cancel {item_id=gem, target=o1}", "w_sub_request {item_id=vip, target=o2, value=4.99}",
                "w_sub_success {item_id=vip, target=o2, value=4.99}",
                "w_sub_failed {" + cut + "item_id=vip, target=E2, value=4.99}",
                "w_sub_cancel {item_id=vip, target=o2, value=4.99}", "w_log_in {result=1, type=google}",
                "w_log_in {description=bad, result=0, type=google}", "w_log_out {result=1}",
                "w_log_out {description=net, result=0}", "w_sign_up {result=1, type=fb}",
                "w_sign_up {description=taken, result=0, type=fb}",
                "w_payment {currencyamount=5, currencytype=USD, paymenttype=card, transactionid=t1}",
                "w_coin_acquired {item_type=gold, source=shop, value=5.0}", "w_coin_used {item_type=gold, value=2.0}",
                "w_withdraw {item_id=w1, value=1.5}", "w_withdraw_fail {description=d, item_id=w1, type=t, value=1.5}",
                "w_user_ad_reward {description=gem, item_id=admob, item_type=rv, value=10}", "w_register {}",
                "w_third_id {item_id=acc, item_type=google}");
    }

    // TrackManager: event properties, black/white lists, debug mode, each enabled SDK, absent SDK skipped
    @Test
    public void trackManager() {
        EmbedSDK s = EmbedSDK.getInstance().enableFireBase(true).enableAppsFlyer(true).enableFacebook(true);
        // The property is expected on page "a" only, because it is removed before page "b" is
        // reported.
        EmbedSDK.setEventProperty(c, "channel", "gp");
        EmbedSDK.reportPageView(c, "a");
        EmbedSDK.removeEventProperty(c, "channel");
        EmbedSDK.reportPageView(c, "b");
        EmbedSDK.setBlacklist("c_black,c_x");
        s.enableFacebook(false).enableBlackList(true);
        EmbedSDK.reportCustomEvent(c, "c_black", null);
        // With the blacklist off again, c_x passes even though it is still on the list.
        s.enableBlackList(false);
        EmbedSDK.reportCustomEvent(c, "c_x", null);
        EmbedSDK.setWhitelist("c_white");
        s.enableWhiteList(true);
        EmbedSDK.reportCustomEvent(c, "c_white", null);
        // While the whitelist is on, an unlisted name such as c_grey must not reach event IO.
        EmbedSDK.reportCustomEvent(c, "c_grey", null);
        s.enableWhiteList(false).enableDebugMode(true);
        EmbedSDK.reportCustomEvent(c, "c_debug", null);
        // Debug mode is expected to keep c_debug away from event IO. Switching it off keeps later
        // tests' events flowing.
        s.enableDebugMode(false);
        io("w_page_view {channel=gp, page=a}", "w_page_view {page=b}", "c_x {}", "c_white {}");
        noIo("c_black", "c_grey", "c_debug");
        has("FirebaseAnalytics", "logEvent w_page_view {channel=gp, page=a}");
        has("AppsFlyer", "logEvent w_page_view {channel=gp, page=a}");
        assertEquals(2, count("Embed-sdk", "TrackManager Facebook skipped"));
    }

    // user id and user property reach Firebase, AppsFlyer, GoEvent (absent: logged) and event IO
    @Test
    public void userIdAndProperty() {
        EmbedSDK.getInstance().enableFireBase(true).enableAppsFlyer(true).enableGoEvent(true);
        EmbedSDK.setUserAppId(c, "u42");
        EmbedSDK.setUserProperty(c, "level", "7");
        // GoEvent is switched back off. While it is on, setting the user id is expected to log a
        // ClassNotFoundException, not throw.
        EmbedSDK.getInstance().enableGoEvent(false);
        has("FirebaseAnalytics", "setUserId u42");
        has("AppsFlyer", "setCustomerUserId u42");
        has("Embed-sdk", "EmbedImpl setGoEventCustomerUserId error : java.lang.ClassNotFoundException");
        has("EventIo", "setCustomerUserId u42");
        has("FirebaseAnalytics", "setUserProperty level=7");
    }

    // ad events from the ad SDK's tracker; early click and show duration only soon after show
    @Test
    public void adEvents() throws Exception {
        // org.json accepts unquoted keys and single-quoted strings here. The assertions below
        // expect these line-item values to show up as source=u1, pid=p1, ecpm=1.5,
        // sdk_name=applovin and type=3.
        NetworkInterstitialAd ad = new NetworkInterstitialAd(c, LineItem.parse(new JSONObject(
                "{key_id:'u1',key_network:4,key_network_ad_unit_id:'p1',key_ad_type:4,key_ecpm:1.5}")));
        // The scene id is expected to appear as item_id=s1 on every event after the request.
        ad.setSceneId("s1");
        ad.loaded();
        ad.show();
        ad.click();
        ad.close();
        ad.show();
        long past = System.currentTimeMillis() - 10000;
        // Both stored start times are moved 10 s into the past before the second click and close.
        // The early-click and show-duration events are therefore expected once each, from the
        // first show only.
        EmbedSPUtil.put(EmbedSPUtil.KEY_LAST_START_TIME_EC, past);
        EmbedSPUtil.put(EmbedSPUtil.KEY_LAST_START_TIME_BR, past);
        ad.click();
        ad.close();
        // The closing brace is left off so that "}" or ", value=" can follow. value sorts after
        // type, so it comes last.
        String f = " {ecpm=1.5, item_id=s1, pid=p1, sdk_name=applovin, source=u1, type=3";
        io("w_ad_request {ecpm=1.5, pid=p1, sdk_name=applovin, source=u1, type=3}", "w_ad_fill" + f + "}",
                "w_ad_show" + f + "}", "w_ad_imp" + f + "}", "w_ad_click" + f + "}", "w_ad_close" + f + "}");
        assertEquals(1, count("EventIo", "trackEvent c_ad_early_click" + f + ", value="));
        assertEquals(1, count("EventIo", "trackEvent c_ad_show_duration" + f + ", value="));
    }
}
