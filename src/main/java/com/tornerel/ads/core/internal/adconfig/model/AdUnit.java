package com.tornerel.ads.core.internal.adconfig.model;

import com.tornerel.ads.core.api.model.LoadMode;

import org.json.JSONObject;

import java.util.UUID;

/**
 * The ad unit a line item belongs to, read from the line item's JSON (see {@link LineItem#parse}).
 */
public class AdUnit {
    private String id = "";
    private String networkId = "";
    private String slotId = "";
    private String skipInteractionTypes = "";
    private LoadMode loadMode = new LoadMode(LoadMode.Mode.SERIAL);

    private AdUnit() {

    }

    static AdUnit parse(JSONObject jsonObject) {
        AdUnit adUnit = new AdUnit();
        if (jsonObject != null) {
            adUnit.id = jsonObject.optString("key_id");
            adUnit.networkId = jsonObject.optString("key_network_id");
            adUnit.slotId = jsonObject.optString("key_slot_id");
            adUnit.skipInteractionTypes = jsonObject.optString("key_skip_interaction_types");
            // Only the exact value 1 selects SHUFFLE; anything else is SERIAL.
            adUnit.loadMode = new LoadMode(jsonObject.optInt("key_load_mode") == 1
                    ? LoadMode.Mode.SHUFFLE : LoadMode.Mode.SERIAL);
        }
        return adUnit;
    }

    public String getId() {
        return id;
    }

    public String getNetworkId() {
        return networkId;
    }

    public String getSlotId() {
        return slotId;
    }

    /**
     * @return interaction type ids to skip, comma separated, e.g. "1,2"; empty when none
     */
    public String getSkipInteractionTypes() {
        return skipInteractionTypes;
    }

    /**
     * Each call starts a new ad-unit request and returns its new random id.
     */
    public String getRequestId() {
        return UUID.randomUUID().toString();
    }

    public LoadMode getLoadMode() {
        return loadMode;
    }
}
