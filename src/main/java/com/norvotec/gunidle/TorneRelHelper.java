/*
 * Registers a listener with the TorneRel ads tracker that logs two Firebase Analytics events for
 * each shown ad. The first, w_ad_imp, carries the served line item's identifiers and eCPM and,
 * when present, the secondary line item's. The second, Ad_Impression_Revenue, carries a
 * per-impression value in USD. Each call to send_w_ad_imp registers one more listener, so it is
 * meant to be called once per process.
 */
package com.norvotec.gunidle;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;

import com.google.firebase.analytics.FirebaseAnalytics;
import com.tornerel.ads.core.api.model.ILineItem;
import com.tornerel.ads.core.api.model.SecondaryLineItem;
import com.tornerel.ads.core.api.tracker.SimpleTrackerListener;
import com.tornerel.ads.core.api.tracker.TorneRelAdsTracker;
import com.tornerel.ads.core.api.tracker.TrackerInfo;
import we.studio.embed.ADs;

public class TorneRelHelper {
    public static void send_w_ad_imp(final Context context) {
        TorneRelAdsTracker.getInstance().registerListener(new SimpleTrackerListener() {
            @SuppressLint("MissingPermission")
            @Override
            public void onAdShown(TrackerInfo trackerInfo) {
                ILineItem lineItem = trackerInfo.getLineItem();
                // The numeric fields pass through String.valueOf, so their strings are never empty
                // and their keys are always added; only source, pid and item_id can be skipped by
                // the checks below.
                String ecpm =String.valueOf(lineItem.getEcpm());
                String sdk_name = String.valueOf(lineItem.getNetwork().getNetworkId());
                String pid = lineItem.getNetworkAdUnitId();
                String ad_type = String.valueOf(lineItem.getAdType().getType());
                String source = lineItem.getAdUnit().getId();
                String item_id = trackerInfo.getSceneId();

                Bundle args = new Bundle();
                if (!TextUtils.isEmpty(source)) {
                    args.putString("source", source);
                }
                if (!TextUtils.isEmpty(sdk_name)) {
                    args.putString("sdk_name", ADs.transSdkName(sdk_name));
                }
                if (!TextUtils.isEmpty(pid)) {
                    args.putString("pid", pid);
                }
                if (!TextUtils.isEmpty(ad_type)) {
                    args.putString("type", ADs.transType(ad_type));
                }
                if (!TextUtils.isEmpty(ecpm)) {
                    args.putString("ecpm", ecpm);
                }
                if (!TextUtils.isEmpty(item_id)) {
                    args.putString("item_id", item_id);
                }

                //以下默认为0
                double adsValue = 0;
                // A secondary line item sets the revenue value to its eCPM divided by 1000, the
                // value of one impression; for example, an eCPM of 2.5 gives 0.0025. Any failure
                // while reading it resets adsValue to 0, so the primary eCPM is used below.
                try {
                    SecondaryLineItem secondaryLineItem = trackerInfo.getSecondaryLineItem();
                    if (secondaryLineItem != null) {
                        args.putString("m_sdk_name", ADs.transSdkName(String.valueOf(secondaryLineItem.getNetwork().getNetworkId())));
                        args.putString("m_pid", secondaryLineItem.getAdUnitId());
                        args.putString("m_ecpm", String.valueOf(secondaryLineItem.geteCPM()));
                        adsValue = secondaryLineItem.geteCPM()/1000.0;
                    }

                } catch (Exception | Error e) {
                    e.printStackTrace();
                    adsValue = 0;
                }

                // This event is logged before the type check, so it is sent for every shown ad,
                // including ads that get no revenue event.
                FirebaseAnalytics.getInstance(context).logEvent("w_ad_imp", args);


                //Ad_Impression_Revenue
                if (ADs.transType(ad_type) == "1") {
                    return;
                }
                Bundle bundle = new Bundle();
                // A zero adsValue falls back to the primary eCPM divided by 1000; for example,
                // eCPM 4.0 gives 0.004. A secondary eCPM of exactly 0 also takes this fallback.
                bundle.putDouble(FirebaseAnalytics.Param.VALUE,adsValue!=0?adsValue: lineItem.getEcpm()/1000f);
                bundle.putString(FirebaseAnalytics.Param.CURRENCY, "USD");
                bundle.putString("adNetwork", lineItem.getNetwork().getNetworkName());
                bundle.putString("adFormat", lineItem.getAdType().getName());
                FirebaseAnalytics.getInstance(context).logEvent("Ad_Impression_Revenue", bundle);
            }
        });
    }
}
