// Stands in for the ad SDK maker's separate event-upload library: a hook on each reported event.
package com.tornerel.ads.dataflyer.sdkapi;

import org.json.JSONObject;

public interface EventCallback {
    /** Called with each stamped event before it is queued; may add fields. */
    void onEvent(JSONObject event);
}
