package com.tornerel.ads.core.api.ad.feedlist;

/**
 * One ad of a feed list, wrapping the network's own ad object.
 */
public interface Feed<T> {
    T getOriginData();
}
