package com.tornerel.ads.core.api.segment;

import androidx.annotation.NonNull;

/**
 * The channel the app is distributed through; sent as "ch" with every event.
 */
public class Segment {
    private final String channel;

    public Segment(String channel) {
        this.channel = channel;
    }

    public String getChannel() {
        return channel;
    }

    @NonNull
    @Override
    public String toString() {
        return "Segment{channel=" + channel + "}";
    }
}
