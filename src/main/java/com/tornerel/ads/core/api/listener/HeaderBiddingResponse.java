/*
 * Immutable holder of one bid price as passed to onBidSuccess; toString prints the price for logs.
 */
package com.tornerel.ads.core.api.listener;

import androidx.annotation.NonNull;

/**
 * A network's bid.
 */
public class HeaderBiddingResponse {
    private final double price;

    public HeaderBiddingResponse(double price) {
        this.price = price;
    }

    public double getPrice() {
        return price;
    }

    @NonNull
    @Override
    public String toString() {
        return "Price: " + price;
    }
}
