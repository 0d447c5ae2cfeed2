package com.tornerel.ads.core.internal.event;

import com.tornerel.ads.core.api.TorneRelAds;
import com.tornerel.ads.core.api.tracker.custom.EventCallback;
import com.tornerel.ads.core.api.utils.LogUtil;
import com.tornerel.ads.core.internal.adcore.SdkCore;
import com.tornerel.ads.dataflyer.sdkapi.DataFlyer;

import org.json.JSONObject;

public class EventReporter {
    private static final String TAG = "EventReporter";

    /**
     * Queues the event with the DataFlyer (when started), then hands it to every registered
     * EventCallback; one failing callback does not stop the others.
     */
    public static void report(JSONObject event) {
        SdkCore core = TorneRelAds.getDefault();
        DataFlyer dataFlyer = core.getDataFlyer();
        if (dataFlyer != null) {
            dataFlyer.report(event);
        }
        for (EventCallback callback : core.getEventCallbacks()) {
            try {
                callback.onEvent(event);
            } catch (Exception | Error e) {
                LogUtil.e(TAG, "EventCallback failed: " + e);
            }
        }
    }
}
