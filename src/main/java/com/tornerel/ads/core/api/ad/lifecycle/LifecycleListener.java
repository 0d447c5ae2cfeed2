package com.tornerel.ads.core.api.ad.lifecycle;

import android.app.Activity;

/**
 * Activity lifecycle events, for network ads that follow them.
 */
public interface LifecycleListener {
    void onCreate(Activity activity);

    void onStart(Activity activity);

    void onResume(Activity activity);

    void onPause(Activity activity);

    void onStop(Activity activity);

    void onDestroy(Activity activity);

    void onBackPressed(Activity activity);
}
