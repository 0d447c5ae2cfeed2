/*
 * The contract the SDK core uses to drive each network ad adapter. It asks whether an ad may load
 * or bid, starts the load or bid, checks readiness, and relays bid wins and losses. Load and bid
 * outcomes come back through the two listeners set on it. It also exposes the identifiers that
 * describe the ad for tracking.
 */
package com.tornerel.ads.core.internal.base;

import com.tornerel.ads.core.api.model.ILineItem;
import com.tornerel.ads.core.api.model.SecondaryLineItem;
import com.tornerel.ads.core.internal.bid.BidLossNotice;
import com.tornerel.ads.core.internal.bid.BidWinNotice;
import com.tornerel.ads.core.internal.listener.InnerAdListener;
import com.tornerel.ads.core.internal.listener.InnerHeaderBiddingListener;

/**
 * What the SDK drives on every network ad; ordered by line item (see BaseNetworkAd).
 */
public abstract class AdCore implements Comparable<AdCore> {
    public abstract String getMediationVersion();

    public abstract String getNetworkSdkVersion();

    public abstract Object getNetworkAd();

    public abstract boolean innerCanLoad();

    public abstract boolean innerIsReady();

    public abstract boolean innerLoadAd();

    public abstract boolean innerHeaderBidding();

    public abstract boolean innerCanHeaderBidding();

    public abstract boolean innerIsHeaderBiddingReady();

    public abstract void innerDestroy();

    public abstract void innerNotifyHeaderBiddingWin(BidWinNotice winNotice);

    public abstract void innerNotifyHeaderBiddingLoss(BidLossNotice lossNotice);

    public abstract void setAdListener(InnerAdListener adListener);

    public abstract void setHeaderBiddingListener(InnerHeaderBiddingListener headerBiddingListener);

    public abstract AdStatus getStatus();

    /**
     * These accessors match InnerTrackItem's setters and supply what a tracker event about this ad
     * carries.
     */
    public abstract String getAdUnitRequestId();

    public abstract SecondaryLineItem getSecondaryLineItem();

    public abstract ILineItem getLineItem();

    public abstract String getLineItemRequestId();

    public abstract String getSceneId();
}
