package com.tornerel.ads.core.api.model;

/**
 * How an ad unit loads its line items. In SHUFFLE mode a header bidding line item loads as soon
 * as its bid succeeds; in SERIAL mode it waits to be loaded.
 */
public class LoadMode {
    public enum Mode {
        SHUFFLE,
        SERIAL
    }

    private final Mode mode;

    public LoadMode(Mode mode) {
        this.mode = mode;
    }

    public Mode getMode() {
        return mode;
    }
}
