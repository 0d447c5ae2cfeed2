package com.tornerel.ads.core.api.requestfilter;

/**
 * A local-test filter over line items, set through setLineItemFilter().
 */
public interface LineItemFilter {
}
