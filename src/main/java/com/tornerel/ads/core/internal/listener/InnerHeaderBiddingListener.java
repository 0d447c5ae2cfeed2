package com.tornerel.ads.core.internal.listener;

import com.tornerel.ads.core.api.listener.AdError;
import com.tornerel.ads.core.api.listener.HeaderBiddingResponse;

/**
 * A network ad's bid results, under its line item's translated network id.
 */
public interface InnerHeaderBiddingListener {
    void onHeaderBiddingSuccess(String networkId, HeaderBiddingResponse response);

    void onHeaderBiddingFailed(String networkId, AdError error);
}
