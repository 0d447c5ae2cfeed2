package com.tornerel.ads.core.api.ad.config;

/**
 * Per-ad settings handed to a network ad.
 */
public class AdConfig {
}
