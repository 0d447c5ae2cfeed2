package com.tornerel.ads.core.internal.base;

import android.os.SystemClock;

import com.tornerel.ads.core.api.listener.AdError;
import com.tornerel.ads.core.api.utils.LogUtil;
import com.tornerel.ads.core.internal.adconfig.model.LineItem;

/**
 * Load and bid state of one network ad. A load runs from setLoading until setLoaded or
 * setLoadFailed, and no second load starts meanwhile. The ad is ready from a load until show is
 * called, it is shown or it is consumed. Only a header bidding line item bids, one bid at a time
 * and not while loading; the bid is ready from its success until consumed. Spent times are ms
 * from the matching start.
 */
public class AdStatus {
    private static final String TAG = "AdStatus";
    private final LineItem mLineItem;
    private String mKey = "";

    private boolean mLoading;
    private boolean mReady;
    private boolean mLoadTimeout;
    private long mLoadStartTime;
    private long mLoadSpentTime;
    private long mLoadFailedSpentTime;

    private boolean mBidding;
    private boolean mBidReady;
    private long mBidStartTime;
    private long mBidSpentTime;
    private long mBidFailedSpentTime;

    public AdStatus(LineItem lineItem) {
        mLineItem = lineItem;
    }

    /**
     * Names this status in the log lines.
     */
    public synchronized void setKey(String key) {
        mKey = key;
    }

    public synchronized boolean canLoad() {
        return !mLoading;
    }

    public synchronized void setLoading() {
        log("loading");
        mLoading = true;
        mReady = false;
        mLoadStartTime = SystemClock.elapsedRealtime();
    }

    public synchronized boolean isLoading() {
        return mLoading;
    }

    public synchronized void setLoaded() {
        log("loaded");
        mLoading = false;
        mReady = true;
        mLoadSpentTime = SystemClock.elapsedRealtime() - mLoadStartTime;
    }

    /**
     * A load the network made by itself, with no start: ready, and 0 ms spent.
     */
    public synchronized void setAutoRequestLoaded() {
        log("auto request loaded");
        mLoading = false;
        mReady = true;
        mLoadStartTime = SystemClock.elapsedRealtime();
        mLoadSpentTime = 0;
    }

    public synchronized boolean isReady() {
        return mReady;
    }

    public synchronized void setLoadFailed(AdError error) {
        log("load failed: " + error);
        mLoading = false;
        mReady = false;
        mLoadFailedSpentTime = SystemClock.elapsedRealtime() - mLoadStartTime;
    }

    public synchronized void setLoadTimeout(boolean loadTimeout) {
        mLoadTimeout = loadTimeout;
    }

    public synchronized boolean isLoadTimeout() {
        return mLoadTimeout;
    }

    public synchronized long getLoadSpentTime() {
        return mLoadSpentTime;
    }

    public synchronized long getLoadFailedSpentTime() {
        return mLoadFailedSpentTime;
    }

    public synchronized boolean canHeaderBidding() {
        return mLineItem.isHeaderBidding() && !mBidding && !mLoading;
    }

    public synchronized void setHeaderBidding() {
        log("header bidding");
        mBidding = true;
        mBidReady = false;
        mBidStartTime = SystemClock.elapsedRealtime();
    }

    public synchronized void setHeaderBiddingSuccess() {
        log("header bidding success");
        mBidding = false;
        mBidReady = true;
        mBidSpentTime = SystemClock.elapsedRealtime() - mBidStartTime;
    }

    public synchronized void setHeaderBiddingFailed(AdError error) {
        log("header bidding failed: " + error);
        mBidding = false;
        mBidReady = false;
        mBidFailedSpentTime = SystemClock.elapsedRealtime() - mBidStartTime;
    }

    public synchronized boolean isHeaderBiddingReady() {
        return mBidReady;
    }

    public synchronized void setHeaderBiddingConsumed() {
        mBidReady = false;
    }

    public synchronized long getHeaderBiddingSpentTime() {
        return mBidSpentTime;
    }

    public synchronized long getHeaderBiddingFailedSpentTime() {
        return mBidFailedSpentTime;
    }

    /**
     * Show was asked for: the ad is no longer offered as ready.
     */
    public synchronized void setCallShow() {
        log("call show");
        mReady = false;
    }

    public synchronized void setShow() {
        log("shown");
        mReady = false;
    }

    public synchronized void setConsumed() {
        log("consumed");
        mReady = false;
        mBidReady = false;
    }

    private void log(String state) {
        LogUtil.d(TAG, mKey + " " + state);
    }
}
