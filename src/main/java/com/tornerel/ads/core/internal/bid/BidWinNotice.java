/*
 * Immutable notice of a winning bid, built through its nested Builder. The static Builder(winType)
 * call fixes the win type, the setters add the bid response and the beaten price, and build()
 * copies all three into final fields. Only the win type and the beat price have getters; the bid
 * response is seen only through toString.
 */
package com.tornerel.ads.core.internal.bid;

import androidx.annotation.NonNull;

import com.tornerel.ads.core.api.listener.HeaderBiddingResponse;

/**
 * Tells a bidding network that its bid won, and the price it beat.
 */
public class BidWinNotice {
    public enum WinType {
        /** The bid won the auction. */
        WIN,
        /** The ad bought with the bid was shown. */
        SHOW
    }

    private final WinType winType;
    private final HeaderBiddingResponse bidResponse;
    private final double beatPrice;

    private BidWinNotice(Builder builder) {
        winType = builder.winType;
        bidResponse = builder.bidResponse;
        beatPrice = builder.beatPrice;
    }

    /**
     * Named like the nested class, so a caller writes
     * BidWinNotice.Builder(type).setBeatPrice(p).build(). An unset response stays null and an
     * unset price stays 0.0.
     */
    public static Builder Builder(WinType winType) {
        return new Builder(winType);
    }

    public WinType getWinType() {
        return winType;
    }

    public double getBeatPrice() {
        return beatPrice;
    }

    @NonNull
    @Override
    public String toString() {
        return "WinType: " + winType + ", BidResponse: " + bidResponse + ", BeatPrice: " + beatPrice;
    }

    public static class Builder {
        private final WinType winType;
        private HeaderBiddingResponse bidResponse;
        private double beatPrice;

        private Builder(WinType winType) {
            this.winType = winType;
        }

        public Builder setBidResponse(HeaderBiddingResponse bidResponse) {
            this.bidResponse = bidResponse;
            return this;
        }

        public Builder setBeatPrice(double beatPrice) {
            this.beatPrice = beatPrice;
            return this;
        }

        public BidWinNotice build() {
            return new BidWinNotice(this);
        }
    }
}
