package we.studio.embed;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

/**
 * Counts started activities: the app comes to the foreground with the first and goes to the
 * background with the last; each foreground stretch is reported as w_engagement in seconds.
 */
class ActivityLifecycleListener implements Application.ActivityLifecycleCallbacks {
    private int mStarted;
    private long mForegroundTime;

    @Override
    public void onActivityStarted(Activity activity) {
        if (mStarted++ == 0) {
            mForegroundTime = System.currentTimeMillis();
            EmbedImpl.getInstance().associateAppsFlyer(activity);
            EmbedImpl.getInstance().setFireBaseIp(activity);
        }
    }

    @Override
    public void onActivityStopped(Activity activity) {
        // A stop of an activity started before registration is not counted.
        if (mStarted > 0 && --mStarted == 0) {
            long seconds = (System.currentTimeMillis() - mForegroundTime) / 1000;
            EmbedImpl.getInstance().reportEngagement(activity, String.valueOf(seconds));
        }
    }

    @Override
    public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
    }

    @Override
    public void onActivityResumed(Activity activity) {
    }

    @Override
    public void onActivityPaused(Activity activity) {
    }

    @Override
    public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
    }

    @Override
    public void onActivityDestroyed(Activity activity) {
    }
}
