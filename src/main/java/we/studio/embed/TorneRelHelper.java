package we.studio.embed;

import android.content.Context;

import com.tornerel.ads.core.api.model.ILineItem;
import com.tornerel.ads.core.api.tracker.SimpleTrackerListener;
import com.tornerel.ads.core.api.tracker.TorneRelAdsTracker;
import com.tornerel.ads.core.api.tracker.TrackerInfo;

import java.util.ArrayList;

/**
 * Turns the ad SDK's tracker callbacks into ad events, and times each shown ad until its first
 * click (early click) and its close (show duration).
 */
enum TorneRelHelper {
    INSTANCE;

    void init(final Context context) {
        TorneRelAdsTracker.getInstance().registerListener(new SimpleTrackerListener() {
            @Override
            public void onAdRequest(TrackerInfo info) {
                String[] f = fields(info);
                EmbedImpl.getInstance().reportADRequest(context, f[0], f[1], f[2], f[3], f[4], f[5]);
            }

            @Override
            public void onAdLoaded(TrackerInfo info) {
                String[] f = fields(info);
                EmbedImpl.getInstance().reportADFill(context, f[0], f[1], f[2], f[3], f[4], f[5]);
            }

            @Override
            public void onAdShown(TrackerInfo info) {
                String[] f = fields(info);
                EmbedImpl.getInstance().reportADShow(context, f[0], f[1], f[2], f[3], f[4], f[5]);
                EmbedImpl.getInstance().reportADImp(context, info.getLineItem(), info.getSecondaryLineItem(), f[0], f[1], f[2], f[3], f[4], f[5]);
                startTimer(EmbedSPUtil.KEY_LAST_START_TIME_EC, EmbedSPUtil.KEY_FROM_AD_PREFIX_EC, f);
                startTimer(EmbedSPUtil.KEY_LAST_START_TIME_BR, EmbedSPUtil.KEY_FROM_AD_PREFIX_BR, f);
            }

            @Override
            public void onAdClicked(TrackerInfo info) {
                String[] f = fields(info);
                EmbedImpl.getInstance().reportADClick(context, f[0], f[1], f[2], f[3], f[4], f[5]);
                if (EmbedSPUtil.contains(EmbedSPUtil.KEY_LAST_START_TIME_EC)) {
                    EmbedImpl.interruptECTimer(context, System.currentTimeMillis() - (long) EmbedSPUtil.get(EmbedSPUtil.KEY_LAST_START_TIME_EC, 0L));
                }
            }

            @Override
            public void onAdClosed(TrackerInfo info) {
                String[] f = fields(info);
                EmbedImpl.getInstance().reportADClose(context, f[0], f[1], f[2], f[3], f[4], f[5]);
                if (EmbedSPUtil.contains(EmbedSPUtil.KEY_LAST_START_TIME_BR)) {
                    EmbedImpl.interruptBRTimer(context, System.currentTimeMillis() - (long) EmbedSPUtil.get(EmbedSPUtil.KEY_LAST_START_TIME_BR, 0L));
                }
            }
        });
    }

    /**
     * EmbedImpl's ad-report arguments, as the app's helper maps them: ecpm, sdk_name (network id),
     * pid, source (ad type id), type (ad unit id), item_id (scene id).
     */
    private static String[] fields(TrackerInfo info) {
        ILineItem lineItem = info.getLineItem();
        return new String[]{String.valueOf(lineItem.getEcpm()), String.valueOf(lineItem.getNetwork().getNetworkId()),
                lineItem.getNetworkAdUnitId(), String.valueOf(lineItem.getAdType().getType()),
                lineItem.getAdUnit().getId(), info.getSceneId()};
    }

    /**
     * Marks the start time and keeps the shown ad's fields under prefix (keyed as in the ad
     * events), after dropping those of an earlier ad.
     */
    private static void startTimer(String startKey, String prefix, String[] f) {
        for (String key : new ArrayList<>(EmbedSPUtil.getAll().keySet())) {
            if (key.startsWith(prefix)) {
                EmbedSPUtil.remove(key);
            }
        }
        String[] keys = {"ecpm", "sdk_name", "pid", "type", "source", "item_id"};
        String[] values = {f[0], ADs.transSdkName(f[1]), f[2], ADs.transType(f[3]), f[4], f[5]};
        for (int i = 0; i < keys.length; i++) {
            if (values[i] != null && !values[i].isEmpty()) {
                EmbedSPUtil.put(prefix + keys[i], values[i]);
            }
        }
        EmbedSPUtil.put(startKey, System.currentTimeMillis());
    }
}
