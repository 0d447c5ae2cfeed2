/*
 * Process-wide singleton that holds a copy-on-write set of LifecycleListeners. Each public
 * lifecycle method wraps its call in a lambda and passes it to forward(), which runs it for every
 * listener. SessionTracker registers here. Listeners hear only the events that some caller passes
 * into these onXxx methods.
 */
package com.tornerel.ads.core.internal.lifecycle;

import android.app.Activity;

import com.tornerel.ads.core.api.ad.lifecycle.LifecycleListener;
import com.tornerel.ads.core.api.utils.LogUtil;

import java.util.Set;
import java.util.concurrent.CopyOnWriteArraySet;
import java.util.function.Consumer;

/**
 * Forwards the activity lifecycle, which the SDK receives, to the registered listeners.
 */
public class ActivityCallbackManager {
    private static final String TAG = "ActivityCallbackManager";
    private static final ActivityCallbackManager INSTANCE = new ActivityCallbackManager();

    /**
     * The copy-on-write set lets a listener register or unregister during forward() without a
     * ConcurrentModificationException. The running loop keeps the snapshot taken when it began, so
     * the change applies from the next event.
     */
    private final Set<LifecycleListener> mListeners = new CopyOnWriteArraySet<>();

    /**
     * Private, so getInstance() is the only way to reach the instance.
     */
    private ActivityCallbackManager() {

    }

    public static ActivityCallbackManager getInstance() {
        return INSTANCE;
    }

    /**
     * Null is ignored, and so is a listener already registered.
     */
    public void registerLifecycleListener(LifecycleListener listener) {
        if (listener != null) {
            mListeners.add(listener);
        }
    }

    /**
     * Null, and a listener that was never registered, are both ignored.
     */
    public void unregisterLifecycleListener(LifecycleListener listener) {
        if (listener != null) {
            mListeners.remove(listener);
        }
    }

    public void onCreate(Activity activity) {
        forward(listener -> listener.onCreate(activity));
    }

    public void onStart(Activity activity) {
        forward(listener -> listener.onStart(activity));
    }

    public void onResume(Activity activity) {
        forward(listener -> listener.onResume(activity));
    }

    public void onPause(Activity activity) {
        forward(listener -> listener.onPause(activity));
    }

    public void onStop(Activity activity) {
        forward(listener -> listener.onStop(activity));
    }

    public void onDestroy(Activity activity) {
        forward(listener -> listener.onDestroy(activity));
    }

    public void onBackPressed(Activity activity) {
        forward(listener -> listener.onBackPressed(activity));
    }

    /**
     * Listeners run in the order they were registered, on the caller's thread.
     */
    private void forward(Consumer<LifecycleListener> event) {
        for (LifecycleListener listener : mListeners) {
            // A throwing listener does not stop the others.
            try {
                event.accept(listener);
            } catch (Exception | Error e) {
                LogUtil.e(TAG, "Lifecycle listener failed: " + e);
            }
        }
    }
}
