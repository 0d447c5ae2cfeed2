/*
 * Immutable notice of a lost bid, built through its nested Builder. The static Builder(lossType)
 * call fixes the loss type, the setters add the bid response and the winner price, and build()
 * copies all three into final fields. Only the loss type and the winner price have getters; the
 * bid response is seen only through toString.
 */
package com.tornerel.ads.core.internal.bid;

import androidx.annotation.NonNull;

import com.tornerel.ads.core.api.listener.HeaderBiddingResponse;

/**
 * Tells a bidding network that its bid lost, why, and the winner's price.
 */
public class BidLossNotice {
    public enum LossType {
        /** Another bid or line item paid more. */
        LOW_PRICE,
        /** The bid won, but its ad was not shown. */
        NOT_SHOWN
    }

    private final LossType lossType;
    private final HeaderBiddingResponse bidResponse;
    private final double winnerPrice;

    private BidLossNotice(Builder builder) {
        lossType = builder.lossType;
        bidResponse = builder.bidResponse;
        winnerPrice = builder.winnerPrice;
    }

    /**
     * Named like the nested class, so a caller writes
     * BidLossNotice.Builder(type).setWinnerPrice(p).build(). A field left unset stays null for the
     * response and 0.0 for the price.
     */
    public static Builder Builder(LossType lossType) {
        return new Builder(lossType);
    }

    public LossType getLossType() {
        return lossType;
    }

    public double getWinnerPrice() {
        return winnerPrice;
    }

    @NonNull
    @Override
    public String toString() {
        // A notice built with no setters prints BidResponse: null and WinnerPrice: 0.0.
        return "LossType: " + lossType + ", BidResponse: " + bidResponse + ", WinnerPrice: " + winnerPrice;
    }

    public static class Builder {
        private final LossType lossType;
        private HeaderBiddingResponse bidResponse;
        private double winnerPrice;

        private Builder(LossType lossType) {
            this.lossType = lossType;
        }

        public Builder setBidResponse(HeaderBiddingResponse bidResponse) {
            this.bidResponse = bidResponse;
            return this;
        }

        public Builder setWinnerPrice(double winnerPrice) {
            this.winnerPrice = winnerPrice;
            return this;
        }

        public BidLossNotice build() {
            return new BidLossNotice(this);
        }
    }
}
