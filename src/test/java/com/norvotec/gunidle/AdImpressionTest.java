/*
 * AdImpressionTest: each call to show() builds one adapter from line-item JSON and an optional
 * secondary line item, then shows it. It returns the FirebaseAnalytics log joined with "|", so
 * each assertion compares the whole sequence of logged events.
 */
package com.norvotec.gunidle;

import static org.junit.Assert.assertEquals;

import com.norvotec.gunidle.start.NetworkInterstitialAd;
import com.tornerel.ads.core.api.model.Network;
import com.tornerel.ads.core.api.model.SecondaryLineItem;
import com.tornerel.ads.core.internal.adconfig.model.LineItem;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;

@RunWith(RobolectricTestRunner.class)
public class AdImpressionTest {
    private String show(String json, SecondaryLineItem s, String scene) throws Exception {
        // Clearing the log keeps earlier shows out of the result.
        ShadowLog.clear();
        NetworkInterstitialAd ad = new NetworkInterstitialAd(RuntimeEnvironment.getApplication(),
                LineItem.parse(new JSONObject(json))) {{
            setSecondaryLineItem(s);
        }};
        ad.setSceneId(scene);
        ad.show();
        return String.join("|", AppTest.log("FirebaseAnalytics"));
    }

    // impression listener: w_ad_imp, then revenue (secondary eCPM, else the line item's; none for banners)
    @Test
    public void impression() throws Exception {
        // The secondary eCPM 3 gives value 0.003 (3 / 1000). Network 1 is reported as admob and
        // the secondary as facebook.
        assertEquals("logEvent w_ad_imp {ecpm=2.5, item_id=s1, m_ecpm=3.0, m_pid=m1, m_sdk_name=facebook, pid=p1,"
                + " sdk_name=admob, source=u1, type=2}|logEvent Ad_Impression_Revenue {adFormat=Interstitial,"
                + " adNetwork=AdMob, currency=USD, value=0.003}",
                show("{key_id:u1,key_network:1,key_network_ad_unit_id:p1,key_ad_type:2,key_ecpm:2.5}",
                        new SecondaryLineItem(Network.FACEBOOK, "m1", 3), "s1"));
        // The secondary eCPM of 0 falls back to the line item's 2.5, giving 0.0025. With no key_id
        // and no scene, the source and item_id fields are left out.
        assertEquals("logEvent w_ad_imp {ecpm=2.5, m_ecpm=0.0, m_pid=m2, m_sdk_name=applovin, sdk_name=unity, type=3}"
                + "|logEvent Ad_Impression_Revenue {adFormat=RewardedVideo, adNetwork=Unity, currency=USD, value=0.0025}",
                show("{key_network:3,key_ad_type:4,key_ecpm:2.5}", new SecondaryLineItem(Network.APPLOVIN, "m2", 0), null));
        // Ad type 1 with no secondary line item logs only w_ad_imp.
        assertEquals("logEvent w_ad_imp {ecpm=1.0, sdk_name=admob, source=u3, type=1}",
                show("{key_id:u3,key_network:1,key_ad_type:1,key_ecpm:1}", null, null));
    }
}
