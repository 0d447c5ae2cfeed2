/*
 * A process-wide singleton that fans each ad event out to the registered listeners. Each track
 * method picks the matching SimpleTrackerListener callback as a method reference and passes it to
 * dispatch. Dispatch then calls that callback on each listener in registration order.
 */
package com.tornerel.ads.core.api.tracker;

import com.tornerel.ads.core.api.utils.LogUtil;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.function.BiConsumer;

/**
 * Hands each ad event to every registered listener. A throwing listener is logged and the
 * others still get the event.
 */
public class TorneRelAdsTracker {
    private static final String TAG = "TorneRelAdsTracker";
    private static final TorneRelAdsTracker INSTANCE = new TorneRelAdsTracker();

    /**
     * Copy-on-write, so a listener may register during a dispatch; the running loop keeps seeing
     * the list as it was when iteration began. A listener registered twice is called twice.
     */
    private final List<SimpleTrackerListener> mListeners = new CopyOnWriteArrayList<>();

    private TorneRelAdsTracker() {

    }

    public static TorneRelAdsTracker getInstance() {
        return INSTANCE;
    }

    /**
     * Null is ignored.
     */
    public void registerListener(SimpleTrackerListener listener) {
        if (listener != null) {
            mListeners.add(listener);
        }
    }

    public void trackAdRequest(InnerTrackItem item) {
        dispatch(item, SimpleTrackerListener::onAdRequest);
    }

    public void trackAdLoadedOnly(InnerTrackItem item) {
        dispatch(item, SimpleTrackerListener::onAdLoaded);
    }

    public void trackAdShown(InnerTrackItem item) {
        dispatch(item, SimpleTrackerListener::onAdShown);
    }

    public void trackAdClicked(InnerTrackItem item) {
        dispatch(item, SimpleTrackerListener::onAdClicked);
    }

    public void trackAdClosed(InnerTrackItem item) {
        dispatch(item, SimpleTrackerListener::onAdClosed);
    }

    private void dispatch(InnerTrackItem item, BiConsumer<SimpleTrackerListener, TrackerInfo> event) {
        for (SimpleTrackerListener listener : mListeners) {
            try {
                event.accept(listener, item);
            } catch (Exception | Error e) {
                // LogUtil.e does not check isLogEnable, so listener failures are logged even while
                // SDK logging is off.
                LogUtil.e(TAG, "Tracker listener failed: " + e);
            }
        }
    }
}
