package com.tornerel.ads.core.api.tracker;

/**
 * Override the events of interest; the rest do nothing.
 */
public class SimpleTrackerListener {
    public void onAdRequest(TrackerInfo trackerInfo) {}

    public void onAdLoaded(TrackerInfo trackerInfo) {}

    public void onAdShown(TrackerInfo trackerInfo) {}

    public void onAdClicked(TrackerInfo trackerInfo) {}

    public void onAdClosed(TrackerInfo trackerInfo) {}
}
