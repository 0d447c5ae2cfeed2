/*
 * Callback for ad impressions whose details arrive as one JSON string.
 */
package com.norvotec.gunidle;

public interface MopubListener
{
    void onImpression(String json);
}
