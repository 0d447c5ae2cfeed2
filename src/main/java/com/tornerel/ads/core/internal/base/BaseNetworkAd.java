/*
 * Base class for one network ad slot: it wraps a network's own load and header-bidding calls in a
 * shared status, timeouts, request ids and tracking. Subclasses report results through the
 * AdListener and HeaderBiddingListener built in the constructor, and those callbacks update
 * AdStatus, the tracker and the inner listeners set by the caller. Work starts through
 * innerHeaderBidding or innerLoadAd, which mark the status, then post the subclass call to the
 * main thread with a delayed timeout message. A header-bidding line item normally bids first, then
 * loads, and bid win or loss notices go out at most once per bid response.
 */
package com.tornerel.ads.core.internal.base;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;

import androidx.annotation.NonNull;

import com.tornerel.ads.core.api.ad.config.AdConfig;
import com.tornerel.ads.core.api.ad.feedlist.Feed;
import com.tornerel.ads.core.api.ad.lifecycle.LifecycleListener;
import com.tornerel.ads.core.api.ad.networkconfig.NetworkConfigs;
import com.tornerel.ads.core.api.listener.AdError;
import com.tornerel.ads.core.api.listener.AdListener;
import com.tornerel.ads.core.api.listener.HeaderBiddingListener;
import com.tornerel.ads.core.api.listener.HeaderBiddingResponse;
import com.tornerel.ads.core.api.model.ILineItem;
import com.tornerel.ads.core.api.model.LoadMode;
import com.tornerel.ads.core.api.model.SecondaryLineItem;
import com.tornerel.ads.core.api.tracker.InnerTrackItem;
import com.tornerel.ads.core.api.tracker.TorneRelAdsTracker;
import com.tornerel.ads.core.api.tracker.contentinfo.AdContentInfo;
import com.tornerel.ads.core.api.utils.LogUtil;
import com.tornerel.ads.core.internal.adconfig.model.LineItem;
import com.tornerel.ads.core.internal.bid.BidLossNotice;
import com.tornerel.ads.core.internal.bid.BidWinNotice;
import com.tornerel.ads.core.internal.lifecycle.ActivityCallbackManager;
import com.tornerel.ads.core.internal.listener.InnerAdListener;
import com.tornerel.ads.core.internal.listener.InnerHeaderBiddingListener;

import java.lang.ref.WeakReference;
import java.util.UUID;

/**
 * 广告的业务实现类, 在此类实现所有广告逻辑.
 * 封装一些通用方法,子类需要实现 loadAd() 和 destroy() 方法
 */
public abstract class BaseNetworkAd extends AdCore {
    protected String TAG = getClass().getSimpleName();
    /**
     * Message codes for TimeoutHandler; the two must differ so that removing one pending timer
     * leaves the other in place.
     */
    private static final int MSG_LOAD_TIMEOUT = 4098;
    private static final int MSG_HEADER_BIDDING_TIMEOUT = 4099;

    Context mContext;
    LineItem mLineItem;
    /**
     * Set only by subclasses through setSecondaryLineItem, and copied into each tracking item.
     */
    private SecondaryLineItem mSecondaryLineItem;
    String mSceneId;
    private NetworkConfigs mNetworkConfigs;
    private AdConfig mAdConfig;

    /**
     * Shared state machine for loading, bidding, readiness and timing; most decisions below read
     * it through getStatus().
     */
    private AdStatus mStatus;
    /**
     * Bound to the main looper, so posted subclass calls and timeout messages all run on the UI
     * thread in order.
     */
    private Handler mUIHandler;
    /**
     * Regenerated for each new request, so tracking events from one request share an id.
     */
    private String mLineItemRequestId;
    private String mAdUnitRequestId;
    /**
     * Set as soon as innerDestroy is called, before the posted destroy() has run.
     */
    boolean mIsDestroyed;

    AdListener mAdListener;
    InnerAdListener mInnerAdListener;

    private HeaderBiddingListener mHeaderBiddingListener;
    private InnerHeaderBiddingListener mInnerHeaderBiddingListener;

    /**
     * Last successful bid; cleared at each new bid so win or loss notices need a fresh success
     * first.
     */
    private HeaderBiddingResponse mBidResponse;
    /**
     * Shared by win and loss notices, so only one of them is sent per bid response.
     */
    private boolean mHasNotifyBidResult;
    /**
     * Guards the show-triggered win notice, which is separate from the win or loss result notice.
     */
    private boolean mHasNotifyBidShow;

    private LifecycleListener mLifecycleListener;


    /**
     * The line item must be a LineItem, or the cast throws; version getters are called here,
     * before any subclass constructor body runs.
     */
    BaseNetworkAd(Context context, ILineItem lineItem) {
        setTag();
        mContext = context;
        mLineItem = (LineItem) lineItem;
        // Stamps the adapter's versions onto the line item so later logging and tracking carry
        // them.
        mLineItem.setNetworkSdkVersion(getNetworkSdkVersion());
        mLineItem.setMediationVersion(getMediationVersion());
        LogUtil.d(TAG, "LineItem is: " + mLineItem.toLogString());
        mStatus = new AdStatus(mLineItem);
        String networkId = mLineItem.getAdUnit().getNetworkId();
        String slotId = mLineItem.getAdUnit().getSlotId();
        // Status key joins network and slot ids with an underscore, e.g. network "7" and slot
        // "home" give "7_home".
        mStatus.setKey(networkId.concat("_").concat(slotId));
        mUIHandler = new TimeoutHandler(this);
        // Subclasses receive this through getHeaderBiddingListener and report bid results to it;
        // both paths cancel the bid timeout.
        mHeaderBiddingListener = new HeaderBiddingListener() {
            @Override
            public void onBidSuccess(HeaderBiddingResponse response) {
                notifyHeaderBiddingSuccess(response);
            }

            @Override
            public void onBidFailed(AdError error) {
                notifyHeaderBiddingFailed(error);
            }
        };
        // Subclasses receive this through getListener; a load success is filtered by skipAd before
        // it counts as loaded.
        mAdListener = new AdListener() {
            @Override
            public void onAdLoaded() {
                checkSkipAdAndNotifyResult();
            }

            @Override
            public void onAdFailedToLoad(AdError error) {
                notifyAdLoadFailed(error);
            }

            @Override
            public void onAdShown() {
                // Status is marked shown before the hook runs, so notifyAdShown and the tracker
                // see the shown state.
                setShow();
                notifyAdShown();
                TorneRelAdsTracker.getInstance().trackAdShown(createTrackItem());
                if (mInnerAdListener != null) {
                    mInnerAdListener.onAdShown(mLineItem.getTranslatedNetworkId());
                }
            }

            @Override
            public void onAdClicked() {
                notifyAdClicked();
                TorneRelAdsTracker.getInstance().trackAdClicked(createTrackItem());
                if (mInnerAdListener != null) {
                    mInnerAdListener.onAdClicked(mLineItem.getTranslatedNetworkId());
                }
            }

            @Override
            public void onAdClosed() {
                notifyAdClosed();
                TorneRelAdsTracker.getInstance().trackAdClosed(createTrackItem());
                if (mInnerAdListener != null) {
                    mInnerAdListener.onAdClosed(mLineItem.getTranslatedNetworkId());
                }
            }
        };
    }

    /**
     * Runs from the constructor before any field in the constructor body is set; overrides can
     * only adjust TAG.
     */
    protected void setTag() {}

    // skipAd 方案
    // 1. 内部实现 getAdContentInfo() 方法
    // 2. 在这里自行判断
    protected boolean skipAd(AdContentInfo adContentInfo) {
        // Without content info or an interaction type there is nothing to match, so the ad is
        // kept.
        if (adContentInfo == null) {
            return false;
        }
        AdContentInfo.InteractionType interactionType = adContentInfo.getInteractionType();
        if (interactionType == null) {
            return false;
        }
        try {
            // The ad unit lists interaction type ids to skip as a comma-separated string with no
            // trimming, e.g. "2,5" skips id 5, but "2, 5" never matches id 5.
            String skipTypeStr = mLineItem.getAdUnit().getSkipInteractionTypes();
            if (!TextUtils.isEmpty(skipTypeStr)) {
                String[] interactionTypes = skipTypeStr.split(",");
                for (String interactionTypeStr : interactionTypes) {
                    if (String.valueOf(interactionType.getId()).equals(interactionTypeStr)) {
                        return true;
                    }
                }
                return false;
            }
            return false;
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
    }

    /**
     * Called for every onAdLoaded report; a skipped ad is turned into a load failure so the caller
     * moves on.
     */
    void checkSkipAdAndNotifyResult() {
        AdContentInfo adContentInfo = getAdContentInfo();
        if (skipAd(adContentInfo)) {
            notifyAdLoadFailed(AdError.INTERNAL_ERROR().appendError("Skip ad by interaction type: " + adContentInfo.getInteractionType().name()));
        } else {
            // Status must become loaded before the notifyAdLoaded hook clears the load timeout and
            // before tracking reads the load time.
            notifyAdLoadedImpl();
            notifyAdLoaded();
            // Header-bidding items are tracked as loaded when the bid succeeds, so tracking here
            // would count them twice.
            if (!mLineItem.isHeaderBidding()) {
                TorneRelAdsTracker.getInstance().trackAdLoadedOnly(createTrackItem()
                        .setDuration(getStatus().getLoadSpentTime()));
            }
            if (mInnerAdListener != null) {
                mInnerAdListener.onAdLoaded(mLineItem.getTranslatedNetworkId());
            }
        }
    }

    /**
     * Builds a new tracking item per event, so it picks up the current request ids, scene id and
     * content info at that moment.
     */
    private InnerTrackItem createTrackItem() {
        return InnerTrackItem.create()
                .setLineItem(mLineItem)
                .setSecondaryLineItem(getSecondaryLineItem())
                .setLineItemRequestId(getLineItemRequestId())
                .setAdUnitRequestId(getAdUnitRequestId())
                .setAdContentInfo(getAdContentInfo())
                .setSceneId(mSceneId);
    }

    // ===========🚨===========JUST FOR OVERRIDE🚨 Start===========🚨===========
    protected HeaderBiddingListener getHeaderBiddingListener() {
        return mHeaderBiddingListener;
    }

    /**
     * A bidding item may load only once its bid is ready; both kinds refuse to load when already
     * ready or when the status forbids it.
     */
    protected boolean canLoad() {
        if (mLineItem.isHeaderBidding()) {
            boolean canLoad = innerIsHeaderBiddingReady() && !innerIsReady() && getStatus().canLoad();
            LogUtil.d(TAG, "# canLoadBidding : " + canLoad);
            return canLoad;
        } else {
            boolean canLoad = !innerIsReady() && getStatus().canLoad();
            LogUtil.d(TAG, "# canLoadNormal : " + canLoad);
            return canLoad;
        }
    }

    protected boolean isHeaderBiddingReady() {
        return true;
    }

    protected boolean isReady() {
        return true;
    }

    /**
     * Seconds; innerLoadAd multiplies by 1000, so the default 30 becomes a 30000 ms timer.
     */
    protected int getMaxLoadTime() {
        return 30;
    }

    /**
     * Seconds; the default 10 becomes a 10000 ms bid timer in innerHeaderBidding.
     */
    protected int getMaxHeaderBiddingTime() {
        return 10;
    }

    protected void headerBidding() {}
    protected abstract void loadAd();
    protected abstract void destroy();

    protected void notifyHeaderBiddingWin(BidWinNotice winNotice) {}
    protected void notifyHeaderBiddingLoss(BidLossNotice lossNotice) {}
    protected void notifyAdShown() {
        // The show path always reports a header-bidding win of type SHOW, guarded so it fires once
        // per bid.
        notifyHeaderBiddingWinShow();
    }
    protected void notifyAdClicked() {}
    protected void notifyAdClosed() {}
    protected void notifyAdLoaded() {
        // Cancels the pending load timeout so a successful load is not later reported as a timeout
        // failure.
        mUIHandler.removeMessages(MSG_LOAD_TIMEOUT);
    }

    @Override
    public String getMediationVersion() {
        return "";
    }

    @Override
    public String getNetworkSdkVersion() {
        return "";
    }

    @Override
    public Object getNetworkAd() {
        return null;
    }

    public AdContentInfo getAdContentInfo() {
        return getAdContentInfo(null);
    }
    /**
     * Picks the data getter by the first matching ad subtype; for feed ads the passed item's
     * origin data selects the entry.
     */
    public AdContentInfo getAdContentInfo(Feed<?> feedData) {
        AdContentInfo adContentInfo = null;
        try {
            if (this instanceof BannerAd) {
                adContentInfo = ((BannerAd) this).innerGetBannerData();
            } else if (this instanceof InterstitialAd) {
                adContentInfo = ((InterstitialAd) this).innerGetInterstitialData();
            } else if (this instanceof FeedAd) {
                adContentInfo = ((FeedAd) this).innerGetFeedData(feedData != null? feedData.getOriginData() : null);
            } else if (this instanceof RewardedVideoAd) {
                adContentInfo = ((RewardedVideoAd) this).innerGetRewardedVideoData();
            } else if (this instanceof NativeAd) {
                adContentInfo = ((NativeAd) this).innerGetNativeData();
            }
        } catch (Exception | Error e) {
            adContentInfo = new AdContentInfo();
        } finally {
            if (adContentInfo == null) {
                adContentInfo = new AdContentInfo();
            }
            try {
                // A feed item's origin data takes the place of the network ad object when present.
                if (feedData != null) {
                    adContentInfo.setNetworkAd(feedData.getOriginData());
                } else {
                    adContentInfo.setNetworkAd(getNetworkAd());
                }
            } catch (Exception | Error e) {}
        }
        return adContentInfo;
    }
    // ===========🏇===========JUST FOR OVERRIDE🏇 End===========🏇===========

    protected LifecycleListener getLifecycleListener() {
        return null;
    }

    /**
     * Static with a weak owner, so delayed timeout messages do not keep a dropped ad alive; a
     * collected owner makes a message a no-op.
     */
    public static class TimeoutHandler extends Handler {
        private WeakReference<BaseNetworkAd> owner;

        TimeoutHandler(BaseNetworkAd ad) {
            super(Looper.getMainLooper());
            owner = new WeakReference<>(ad);
        }

        @Override
        public void handleMessage(@NonNull Message msg) {
            super.handleMessage(msg);
            BaseNetworkAd ad = owner.get();
            if (ad == null) {
                return;
            }
            switch (msg.what) {
                case MSG_LOAD_TIMEOUT:
                    // notifyAdLoadFailed resets the timeout flag, so it is set true only
                    // afterwards; a late load then takes the late-load branch in
                    // notifyAdLoadedImpl.
                    ad.notifyAdLoadFailed(AdError.TIMEOUT().appendError("# TimeOut After MaxLoadTime: " + ad.getMaxLoadTime() + "s"));
                    ad.getStatus().setLoadTimeout(true);
                    break;
                case MSG_HEADER_BIDDING_TIMEOUT:
                    ad.notifyHeaderBiddingFailed(AdError.TIMEOUT().appendError("# TimeOut After MaxHeaderBiddingTime: " + ad.getMaxHeaderBiddingTime() + "s"));
                    break;
            }
        }
    }

    @Override
    public boolean innerCanLoad() {
        return canLoad();
    }

    @Override
    public boolean innerIsReady() {
        // A throwing isReady() does not count against readiness
        boolean ready = true;
        try {
            ready = isReady();
        } catch (Exception | Error e) {}
        return getStatus().isReady() && ready;
    }

    @Override
    public boolean innerLoadAd() {
        if (canLoad()) {
            // Returns true once the load is scheduled, not when it succeeds; the outcome arrives
            // later through the listeners.
            LogUtil.d(TAG, mLineItem.isHeaderBidding() ? "# Load Ad From HeaderBidding" : "# Load Ad");
            notifyAdLoading();
            // Header-bidding items keep the ids made in innerHeaderBidding, so the bid and its
            // load share one request id.
            if (!mLineItem.isHeaderBidding()) {
                generateLineItemRequestId();
                setAdUnitRequestId(mLineItem.getAdUnit().getRequestId());
            }
            mUIHandler.post(new Runnable() {
                @Override
                public void run() {
                    try {
                        // The lifecycle listener is fetched once and cached, so repeated loads
                        // register the same instance.
                        if (mLifecycleListener == null) {
                            mLifecycleListener = getLifecycleListener();
                        }
                        if (mLifecycleListener != null) {
                            ActivityCallbackManager.getInstance().registerLifecycleListener(mLifecycleListener);
                        }
                    } catch (Exception | Error e) {
                        e.printStackTrace();
                    }
                    try {
                        getStatus().setLoadTimeout(false);
                        // Scheduled before loadAd so that a failure reported inside loadAd can
                        // already cancel it.
                        mUIHandler.sendEmptyMessageDelayed(MSG_LOAD_TIMEOUT, getMaxLoadTime() * 1000);
                        // Runs for both kinds of line item, though it is only logged for header
                        // bidding.
                        setHeaderBiddingConsumed();
                        if (mLineItem.isHeaderBidding()) {
                            LogUtil.d(TAG, "# setHeaderBiddingConsumed");
                        }
                        loadAd();
                    } catch (Exception | Error e) {
                        e.printStackTrace();
                    }
                }
            });
            return true;
        } else {
            LogUtil.d(TAG, "# innerLoadAd return false");
            return false;
        }
    }

    /**
     * Three cases: a load this class started, a load arriving after the timeout fired, and a load
     * the network made without a call here, which gets a new request id and a request event.
     */
    void notifyAdLoadedImpl() {
        if (!getStatus().isLoading()) {
            if (getStatus().isLoadTimeout()) {
                LogUtil.d(TAG, "# Ad Loaded After MaxLoadTime");
                // Clearing the flag stops a second late result from being read as a timeout again.
                getStatus().setLoadTimeout(false);
                getStatus().setLoaded();
                logLoadSpentTime();
            } else {
                LogUtil.d(TAG, "# Ad Auto Request Loaded");
                getStatus().setAutoRequestLoaded(); // get ad success
                generateLineItemRequestId();
                TorneRelAdsTracker.getInstance().trackAdRequest(InnerTrackItem.create()
                        .setLineItem(mLineItem)
                        .setLineItemRequestId(getLineItemRequestId())
                        .setAdUnitRequestId(getAdUnitRequestId()));
            }
        } else {
            LogUtil.d(TAG, "# Ad Loaded");
            getStatus().setLoaded();
            logLoadSpentTime();
        }
    }

    protected void logLoadSpentTime() {
        // Milliseconds to seconds, e.g. 2500 becomes 2.5.
        float spentTime = (float) getStatus().getLoadSpentTime() / 1000;
        LogUtil.d(TAG, "Load Success SpentTime is " + spentTime + "s");
    }

    protected void notifyAdLoadFailed(AdError adError) {
        if (getStatus().isLoadTimeout()) {
            LogUtil.d(TAG, "# Ad Failed After MaxLoadTime");
        }
        // Cancels the load timer so a failure reported by the subclass is not followed by a
        // timeout failure.
        mUIHandler.removeMessages(MSG_LOAD_TIMEOUT);
        getStatus().setLoadTimeout(false);
        getStatus().setLoadFailed(adError);
        adError.setLineItem(mLineItem);
        // The error carries the line item and elapsed time so listeners can report them without
        // asking this object.
        adError.setLineItemFailedSpentTime(getStatus().getLoadFailedSpentTime());
        LogUtil.e(TAG, "Load Failed, Error is:\n" + adError);
        if (mInnerAdListener != null) {
            mInnerAdListener.onAdFailedToLoad(mLineItem.getTranslatedNetworkId(), adError);
        }
    }

    private void notifyAdLoading() {
        LogUtil.d(TAG, "# Ad Loading");
        getStatus().setLoading();
    }

    @Override
    public boolean innerHeaderBidding() {
        if (canHeaderBidding()) {
            // Drops the previous bid so win or loss notices wait for the new bid's success.
            mBidResponse = null;
            LogUtil.d(TAG, "Can HeaderBidding");
            notifyHeaderBidding();
            generateLineItemRequestId();
            setAdUnitRequestId(mLineItem.getAdUnit().getRequestId());
            mUIHandler.post(new Runnable() {
                @Override
                public void run() {
                    try {
                        // The bid timer is set on the main thread just before headerBidding,
                        // mirroring the load path.
                        mUIHandler.sendEmptyMessageDelayed(MSG_HEADER_BIDDING_TIMEOUT, getMaxHeaderBiddingTime() * 1000);
                        headerBidding();
                    } catch (Exception | Error e) {
                        e.printStackTrace();
                    }
                }
            });
            return true;
        } else {
            return false;
        }
    }

    @Override
    public boolean innerCanHeaderBidding() {
        return canHeaderBidding();
    }

    @Override
    public boolean innerIsHeaderBiddingReady() {
        // A throwing isHeaderBiddingReady() does not count against readiness
        boolean ready = true;
        try {
            ready = isHeaderBiddingReady();
        } catch (Exception | Error e) {}
        return getStatus().isHeaderBiddingReady() && ready;
    }

    @Override
    public void innerDestroy() {
        LogUtil.d(TAG, "# Destroy");
        // Unregisters synchronously, even if no listener was ever registered; the subclass
        // destroy() runs later on the main thread.
        ActivityCallbackManager.getInstance().unregisterLifecycleListener(mLifecycleListener);
        mUIHandler.post(new Runnable() {
            @Override
            public void run() {
                try {
                    destroy();
                } catch (Exception | Error e) {
                    e.printStackTrace();
                }
            }
        });
        mIsDestroyed = true;
    }

    private void notifyHeaderBiddingFailed(AdError adError) {
        mUIHandler.removeMessages(MSG_HEADER_BIDDING_TIMEOUT);
        // Recording the failure in status and attaching the line item happen before the inner
        // listener is called, so the listener sees final values.
        getStatus().setHeaderBiddingFailed(adError);
        adError.setLineItem(mLineItem);
        adError.setLineItemFailedSpentTime(getStatus().getHeaderBiddingFailedSpentTime());
        LogUtil.e(TAG, "HeaderBidding Failed, Error is:\n" + adError);
        InnerHeaderBiddingListener listener = mInnerHeaderBiddingListener;
        if (listener != null) {
            String translatedNetworkId = mLineItem.getTranslatedNetworkId();
            listener.onHeaderBiddingFailed(translatedNetworkId, adError);
        }
    }

    private void notifyHeaderBiddingSuccess(HeaderBiddingResponse response) {
        mUIHandler.removeMessages(MSG_HEADER_BIDDING_TIMEOUT);
        mBidResponse = response;
        // A new bid response resets both notice guards, so it can be won, lost and shown once
        // more.
        mHasNotifyBidResult = false;
        mHasNotifyBidShow = false;
        LogUtil.d(TAG, "HeaderBidding Success: " + response);
        getStatus().setHeaderBiddingSuccess();
        InnerHeaderBiddingListener listener = mInnerHeaderBiddingListener;
        if (listener != null) {
            String translatedNetworkId = mLineItem.getTranslatedNetworkId();
            listener.onHeaderBiddingSuccess(translatedNetworkId, response);
        }
        long spentTime = getStatus().getHeaderBiddingSpentTime();
        LogUtil.d(TAG, "HeaderBidding Success SpentTime is " + spentTime + "ms");

        // In SHUFFLE load mode the ad loads right away after a winning bid rather than waiting for
        // the caller.
        if (mLineItem.getAdUnit().getLoadMode().getMode() == LoadMode.Mode.SHUFFLE) {
            innerLoadAd();
        }
        // Loaded tracking for header-bidding items happens here with the bid duration, taking the
        // place of the load-time tracking in checkSkipAdAndNotifyResult.
        TorneRelAdsTracker.getInstance().trackAdLoadedOnly(InnerTrackItem.create()
                .setLineItem(mLineItem)
                .setSecondaryLineItem(getSecondaryLineItem())
                .setLineItemRequestId(getLineItemRequestId())
                .setAdUnitRequestId(getAdUnitRequestId())
                .setDuration(spentTime)
                .setAdContentInfo(getAdContentInfo()));
    }

    private void notifyHeaderBiddingWinShow() {
        // A show-triggered win is sent once per bid, even if a win or loss result was already
        // sent.
        if (mLineItem.isHeaderBidding() && !mHasNotifyBidShow) {
            mHasNotifyBidShow = true;
            BidWinNotice winNotice = BidWinNotice.Builder(BidWinNotice.WinType.SHOW)
                    .setBidResponse(mBidResponse)
                    .build();
            LogUtil.d(TAG, "NotifyHeaderBiddingWin: " + winNotice);
            try {
                notifyHeaderBiddingWin(winNotice);
            } catch (Exception | Error e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    public void innerNotifyHeaderBiddingWin(BidWinNotice originWinNotice) {
        // Sent only for a bid that succeeded and has had no win or loss notice yet; the network's
        // own response is swapped in for the one passed.
        if (mLineItem.isHeaderBidding() && (mBidResponse != null) && !mHasNotifyBidResult) {
            mHasNotifyBidResult = true;
            BidWinNotice winNotice = BidWinNotice.Builder(originWinNotice.getWinType())
                    .setBidResponse(mBidResponse)
                    .setBeatPrice(originWinNotice.getBeatPrice())
                    .build();
            LogUtil.d(TAG, "NotifyHeaderBiddingWin: " + winNotice);
            try {
                notifyHeaderBiddingWin(winNotice);
            } catch (Exception | Error e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    public void innerNotifyHeaderBiddingLoss(BidLossNotice originLossNotice) {
        if (mLineItem.isHeaderBidding() && (mBidResponse != null) && !mHasNotifyBidResult) {
            mHasNotifyBidResult = true;
            BidLossNotice lossNotice = BidLossNotice.Builder(originLossNotice.getLossType())
                    .setBidResponse(mBidResponse)
                    .setWinnerPrice(originLossNotice.getWinnerPrice())
                    .build();
            LogUtil.d(TAG, "NotifyHeaderBiddingLoss: " + originLossNotice);
            // A lost bid is marked consumed so it is not loaded or shown.
            getStatus().setHeaderBiddingConsumed();
            try {
                notifyHeaderBiddingLoss(lossNotice);
            } catch (Exception | Error e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    public void setAdListener(InnerAdListener adListener) {
        mInnerAdListener = adListener;
    }

    @Override
    public void setHeaderBiddingListener(InnerHeaderBiddingListener headerBiddingListener) {
        mInnerHeaderBiddingListener = headerBiddingListener;
    }

    @Override
    public AdStatus getStatus() {
        return mStatus;
    }

    @Override
    public String getAdUnitRequestId() {
        return mAdUnitRequestId;
    }

    private void setAdUnitRequestId(String adunitRequestId) {
        mAdUnitRequestId = adunitRequestId;
    }

    @Override
    public SecondaryLineItem getSecondaryLineItem() {
        return mSecondaryLineItem;
    }

    protected void setSecondaryLineItem(SecondaryLineItem secondaryLineItem) {
        mSecondaryLineItem = secondaryLineItem;
    }

    @Override
    public ILineItem getLineItem() {
        return mLineItem;
    }

    public int getNetworkId() {
        return mLineItem.getNetwork().getNetworkId();
    }

    @Override
    public int compareTo(@NonNull AdCore o) {
        // Ordering comes from the line items; the other ad must also wrap a LineItem or the cast
        // throws.
        return mLineItem.compareWith(((LineItem) o.getLineItem()));
    }

    boolean canHeaderBidding() {
        // A new bid is allowed only when neither a loaded ad nor a ready bid exists and the status
        // allows it.
        return !innerIsReady() && !innerIsHeaderBiddingReady() && getStatus().canHeaderBidding();
    }

    private void setHeaderBiddingConsumed() {
        getStatus().setHeaderBiddingConsumed();
    }

    void generateLineItemRequestId() {
        // Random UUID, lowercased, so each request gets a distinct id.
        mLineItemRequestId = UUID.randomUUID().toString().toLowerCase();
        LogUtil.d(TAG, "LineItem RequestId is: " + mLineItemRequestId);
    }

    @Override
    public String getLineItemRequestId() {
        return mLineItemRequestId;
    }

    protected AdListener getListener() {
        return mAdListener;
    }

    private void notifyHeaderBidding() {
        LogUtil.d(TAG, "HeaderBidding...");
        getStatus().setHeaderBidding();
    }

    protected <C> C getNetworkConfig(Class<C> clazz) {
        return mNetworkConfigs != null ? mNetworkConfigs.getNetworkConfig(clazz) : null;
    }
    protected <C> C getNetworkConfigOrGlobal(Class<C> clazz) {
        // With no per-ad configs this falls straight to the global config for the class.
        return mNetworkConfigs != null ? mNetworkConfigs.getNetworkConfigOrGlobal(clazz) : NetworkConfigs.getGlobalNetworkConfig(clazz);
    }
    protected NetworkConfigs getNetworkConfigs() {
        return mNetworkConfigs;
    }
    public void setNetworkConfigs(NetworkConfigs networkConfigs) {
        mNetworkConfigs = networkConfigs;
    }

    public void setAdConfig(AdConfig adConfig) {
        mAdConfig = adConfig;
    }

    public AdConfig getAdConfig() {
        return mAdConfig;
    }

    public void setSceneId(String sceneId) {
        // A null or empty scene id is ignored and the previous value stays.
        if (!TextUtils.isEmpty(sceneId)) {
            mSceneId = sceneId;
            LogUtil.d(TAG, "setSceneId: " + mSceneId);
        }
    }
    @Override
    public String getSceneId() {
        return mSceneId;
    }

    void setConsumed() {
        LogUtil.d(TAG, "# setConsumed");
        // Consumption is recorded both in the status and on the shared line item.
        getStatus().setConsumed();
        mLineItem.markConsumed();
    }
    void setCallShow() {
        LogUtil.d(TAG, "# setCallShow");
        // Marks that a show was requested; setShow marks the network's actual show callback.
        getStatus().setCallShow();
    }
    void setShow() {
        LogUtil.d(TAG, "# setShow");
        getStatus().setShow();
    }
}
