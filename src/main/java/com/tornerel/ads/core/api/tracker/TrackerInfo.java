/*
 * A read-only view of one tracked ad event. The fields are package-private, so InnerTrackItem in
 * this package fills them and listeners read them through the getters.
 */
package com.tornerel.ads.core.api.tracker;

import com.tornerel.ads.core.api.model.ILineItem;
import com.tornerel.ads.core.api.model.SecondaryLineItem;
import com.tornerel.ads.core.api.tracker.contentinfo.AdContentInfo;

/**
 * What a tracked ad event tells its listeners.
 */
public class TrackerInfo {
    ILineItem lineItem;
    SecondaryLineItem secondaryLineItem;
    String lineItemRequestId;
    String adUnitRequestId;
    long duration;
    AdContentInfo adContentInfo;
    String sceneId;

    /**
     * Package-private, so code outside this package can neither create nor subclass it;
     * InnerTrackItem.create() is the way in.
     */
    TrackerInfo() {

    }

    public ILineItem getLineItem() {
        return lineItem;
    }

    public SecondaryLineItem getSecondaryLineItem() {
        return secondaryLineItem;
    }

    public String getSceneId() {
        return sceneId;
    }

    public AdContentInfo getAdContentInfo() {
        return adContentInfo;
    }
}
