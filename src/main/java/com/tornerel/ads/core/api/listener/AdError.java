package com.tornerel.ads.core.api.listener;

import androidx.annotation.NonNull;

import com.tornerel.ads.core.api.model.ILineItem;

/**
 * Why a load or bid failed.
 */
public class AdError {
    private final int code;
    private String message;
    private ILineItem lineItem;
    private long lineItemFailedSpentTime;

    private AdError(int code, String message) {
        this.code = code;
        this.message = message;
    }

    public static AdError INTERNAL_ERROR() {
        return new AdError(1, "Internal Error");
    }

    public static AdError TIMEOUT() {
        return new AdError(2, "Timeout");
    }

    /**
     * Adds the detail to the message, e.g. "Timeout: # TimeOut After ...".
     */
    public AdError appendError(String error) {
        message = message + ": " + error;
        return this;
    }

    public void setLineItem(ILineItem lineItem) {
        this.lineItem = lineItem;
    }

    /**
     * @param lineItemFailedSpentTime ms from the start of the load or bid to the failure
     */
    public void setLineItemFailedSpentTime(long lineItemFailedSpentTime) {
        this.lineItemFailedSpentTime = lineItemFailedSpentTime;
    }

    @NonNull
    @Override
    public String toString() {
        return "Code: " + code + ", Message: " + message
                + (lineItem != null ? ", Network: " + lineItem.getNetwork()
                + ", NetworkAdUnitId: " + lineItem.getNetworkAdUnitId() : "")
                + ", SpentTime: " + lineItemFailedSpentTime + "ms";
    }
}
