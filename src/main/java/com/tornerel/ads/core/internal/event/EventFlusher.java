/*
 * Singleton that asks the SDK's DataFlyer to send its queued events.
 */
package com.tornerel.ads.core.internal.event;

import com.tornerel.ads.core.api.TorneRelAds;
import com.tornerel.ads.dataflyer.sdkapi.DataFlyer;

public class EventFlusher {
    private static final EventFlusher INSTANCE = new EventFlusher();

    public static EventFlusher getInstance() {
        return INSTANCE;
    }

    /**
     * Sends the queued events now, when the DataFlyer is started.
     */
    public void flush() {
        DataFlyer dataFlyer = TorneRelAds.getDefault().getDataFlyer();
        // With no DataFlyer the call does nothing, and nothing is remembered to flush later.
        if (dataFlyer != null) {
            dataFlyer.flush();
        }
    }
}
