/*
 * NetworkInterstitialAd: it fills the abstract hooks of InterstitialAd with counters and a notice
 * list, so a caller can check how often the SDK invoked each hook. The public methods fire the
 * base class's listener callbacks directly, standing in for a network's answers.
 */
package com.norvotec.gunidle.start;

import android.content.Context;

import com.tornerel.ads.core.api.listener.HeaderBiddingResponse;
import com.tornerel.ads.core.api.model.ILineItem;
import com.tornerel.ads.core.api.tracker.contentinfo.AdContentInfo;
import com.tornerel.ads.core.internal.base.InterstitialAd;
import com.tornerel.ads.core.internal.bid.BidLossNotice;
import com.tornerel.ads.core.internal.bid.BidWinNotice;

import java.util.ArrayList;
import java.util.List;

/**
 * A small network adapter, the part that the ad SDK's caller writes: it plays one network's
 * interstitial. The network answers a load at once while {@link #answerLoads} is on; the public
 * methods report what the network would.
 */
public class NetworkInterstitialAd extends InterstitialAd {
    /**
     * Set this to false to make loadAd only count calls; loaded() can then be called later.
     */
    public boolean answerLoads = true;
    /**
     * This stays null until a caller sets it.
     */
    public AdContentInfo contentInfo;
    public int loads;
    public int bids;
    public int destroys;
    /**
     * Win and loss notices are kept together in the order they arrive.
     */
    public final List<Object> notices = new ArrayList<>();

    public NetworkInterstitialAd(Context context, ILineItem lineItem) {
        super(context, lineItem);
    }

    @Override
    protected void loadAd() {
        loads++;
        if (answerLoads) {
            loaded();
        }
    }

    @Override
    protected void headerBidding() {
        bids++;
    }

    @Override
    protected void destroy() {
        destroys++;
    }

    @Override
    protected AdContentInfo innerGetInterstitialData() {
        return contentInfo;
    }

    @Override
    protected void notifyHeaderBiddingWin(BidWinNotice winNotice) {
        notices.add(winNotice);
    }

    @Override
    protected void notifyHeaderBiddingLoss(BidLossNotice lossNotice) {
        notices.add(lossNotice);
    }

    public void loaded() {
        getListener().onAdLoaded();
    }

    public void bid(double price) {
        // The bid wraps the given price in a header-bidding response.
        getHeaderBiddingListener().onBidSuccess(new HeaderBiddingResponse(price));
    }

    public void show() {
        getListener().onAdShown();
    }

    public void click() {
        getListener().onAdClicked();
    }

    public void close() {
        getListener().onAdClosed();
    }
}
