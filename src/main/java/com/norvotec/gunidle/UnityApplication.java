/*
 * Application class that registers the ad-impression analytics listener once per process and holds
 * the static reference to the running player activity.
 */
package com.norvotec.gunidle;

import android.app.Activity;
import android.app.Application;

public class UnityApplication extends Application
{
    /**
     * Set in UnityPlayerActivity.onCreate and cleared in its onDestroy; UnityMain reads it so it
     * does not start a second player.
     */
    public static Activity mUnityActivity=null;

    private static final String ONESIGNAL_APP_ID = "YOUR_ONESIGNAL_APP_ID";

    @Override
    public void onCreate()
    {
        super.onCreate();

        TorneRelHelper.send_w_ad_imp(this);
    }

    @Override
    public void onTerminate()
    {
        super.onTerminate();
    }
}
