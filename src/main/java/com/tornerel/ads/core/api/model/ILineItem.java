package com.tornerel.ads.core.api.model;

import com.tornerel.ads.core.internal.adconfig.model.AdUnit;

/**
 * One network placement of an ad unit, as seen by trackers and listeners.
 */
public interface ILineItem {
    double getEcpm();

    Network getNetwork();

    String getNetworkAdUnitId();

    AdType getAdType();

    AdUnit getAdUnit();
}
