package com.tornerel.ads.core.api.listener;

/**
 * What a network adapter reports about its bid.
 */
public interface HeaderBiddingListener {
    void onBidSuccess(HeaderBiddingResponse response);

    void onBidFailed(AdError error);
}
