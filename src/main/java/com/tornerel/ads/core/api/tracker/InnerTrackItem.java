/*
 * Fills TrackerInfo's package-private fields through chained setters, so the SDK can build an
 * event in one expression and hand it to TorneRelAdsTracker. Listeners receive it typed as
 * TrackerInfo, which offers only getters.
 */
package com.tornerel.ads.core.api.tracker;

import com.tornerel.ads.core.api.model.ILineItem;
import com.tornerel.ads.core.api.model.SecondaryLineItem;
import com.tornerel.ads.core.api.tracker.contentinfo.AdContentInfo;

/**
 * A TrackerInfo being built by the SDK; each setter returns this item.
 */
public class InnerTrackItem extends TrackerInfo {
    /**
     * Private so that an item can be made only through create().
     */
    private InnerTrackItem() {

    }

    public static InnerTrackItem create() {
        return new InnerTrackItem();
    }

    public InnerTrackItem setLineItem(ILineItem lineItem) {
        this.lineItem = lineItem;
        return this;
    }

    public InnerTrackItem setSecondaryLineItem(SecondaryLineItem secondaryLineItem) {
        this.secondaryLineItem = secondaryLineItem;
        return this;
    }

    public InnerTrackItem setLineItemRequestId(String lineItemRequestId) {
        this.lineItemRequestId = lineItemRequestId;
        return this;
    }

    /**
     * AdUnit.getRequestId() returns a new random id on each call, so it should be fetched once per
     * request, and that same value passed to every item of that request.
     */
    public InnerTrackItem setAdUnitRequestId(String adUnitRequestId) {
        this.adUnitRequestId = adUnitRequestId;
        return this;
    }

    /**
     * @param duration ms
     */
    public InnerTrackItem setDuration(long duration) {
        // There is no range check, so zero or a negative value is stored as given.
        this.duration = duration;
        return this;
    }

    public InnerTrackItem setAdContentInfo(AdContentInfo adContentInfo) {
        this.adContentInfo = adContentInfo;
        return this;
    }

    public InnerTrackItem setSceneId(String sceneId) {
        this.sceneId = sceneId;
        return this;
    }
}
