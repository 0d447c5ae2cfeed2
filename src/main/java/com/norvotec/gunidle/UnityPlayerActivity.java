/*
 * Hosts the Unity player view and forwards lifecycle, memory, focus, configuration and input
 * events to it. onCreate publishes the activity through UnityApplication.mUnityActivity, creates
 * the player, then starts the advertising ID lookup and the install referrer fetch. onDestroy
 * tears the player down and clears the shared reference. New intents are passed to the Firebase
 * messaging forwarding service. Static helpers let other code copy the AppsFlyer and OpenUDID
 * identifiers into Firebase user properties.
 */
package com.norvotec.gunidle;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.Window;

import com.appsflyer.AppsFlyerLib;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.google.firebase.messaging.MessageForwardingService;
import com.satori.sdk.io.event.openudid.OpenUDIDClient;
import com.unity3d.player.UnityPlayer;
import com.vegautils.installreferer.IntallRefererHelper;

public class UnityPlayerActivity extends Activity
{

    /**
     * Stores AppsFlyer's device ID and the OpenUDID as Firebase user properties and always returns
     * true.
     */
    @SuppressLint("MissingPermission")
    public static boolean AfInitSuccess(Context c)
    {
        FirebaseAnalytics.getInstance(c).setUserProperty("appsflyer_device_id",AppsFlyerLib.getInstance().getAppsFlyerUID(c));
        FirebaseAnalytics.getInstance(c).setUserProperty("openudid", OpenUDIDClient.getOpenUDID(c));
        return true;
    }

    protected UnityPlayer mUnityPlayer; // don't change the name of this variable; referenced from native code

    private MopubListener m_MopubListener;
    public void setImpressionListener(MopubListener listener)
    {
        m_MopubListener=listener;
    }


    // Override this in your custom UnityPlayerActivity to tweak the command line arguments passed to the Unity Android Player
    // UnityPlayerActivity calls this from 'onCreate'
    // @param cmdLine the current command line arguments, may be null
    // @return the modified command line string or null
    protected String updateUnityCommandLineArguments(String cmdLine)
    {
        return cmdLine;
    }

    /**
     * Always returns false and has no other effect.
     */
    public static boolean ApplovinMaxAdsLog(Context c)
    {
        return false;
    }

    // Setup activity layout
    @Override protected void onCreate(Bundle savedInstanceState)
    {
        // The no-title feature has to be requested before the content view is set, or Android
        // throws.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        super.onCreate(savedInstanceState);

        // Set before the player is created, so from here on UnityMain sees a running player.
        UnityApplication.mUnityActivity =this;

        // The "unity" extra is rewritten with the possibly changed arguments before UnityPlayer is
        // constructed, since the player is created from this intent's state.
        String cmdLine = updateUnityCommandLineArguments(getIntent().getStringExtra("unity"));
        getIntent().putExtra("unity", cmdLine);

        mUnityPlayer = new UnityPlayer(this);
        setContentView(mUnityPlayer);
        mUnityPlayer.requestFocus();

        // Runs the advertising ID lookup off the main thread, so GaidUtil's cache fills while the
        // player starts.
        GaidUtil.init(this);
		IntallRefererHelper.obtainReferrer(this);
    }

    // Quit Unity
    @Override protected void onDestroy ()
    {
        mUnityPlayer.destroy();
        // No longer running: the next launch starts a new player.
        if (UnityApplication.mUnityActivity == this) {
            UnityApplication.mUnityActivity = null;
        }
        super.onDestroy();
    }

    @Override protected void onPause()
    {
        super.onPause();
        mUnityPlayer.pause();
    }

    @Override protected void onResume()
    {
        super.onResume();
        mUnityPlayer.resume();
    }

    @Override public void onLowMemory()
    {
        super.onLowMemory();
        mUnityPlayer.lowMemory();
    }

    @Override public void onTrimMemory(int level)
    {
        super.onTrimMemory(level);
        // Only the critical running level reaches the player; other levels are passed only to
        // super.
        if (level == TRIM_MEMORY_RUNNING_CRITICAL)
        {
            mUnityPlayer.lowMemory();
        }
    }

    @Override public void onConfigurationChanged(Configuration newConfig)
    {
        super.onConfigurationChanged(newConfig);
        mUnityPlayer.configurationChanged(newConfig);
    }

    @Override public void onWindowFocusChanged(boolean hasFocus)
    {
        super.onWindowFocusChanged(hasFocus);
        mUnityPlayer.windowFocusChanged(hasFocus);
    }

    @Override public boolean dispatchKeyEvent(KeyEvent event)
    {
        // Multiple-key events go straight to the player; other key events take the normal dispatch
        // path, which ends in onKeyDown or onKeyUp below.
        if (event.getAction() == KeyEvent.ACTION_MULTIPLE)
            return mUnityPlayer.injectEvent(event);
        return super.dispatchKeyEvent(event);
    }

    @Override public boolean onKeyDown(int keyCode, KeyEvent event)
    {
        // Every key press goes to the player, and its return value decides whether the event
        // counts as consumed.
        return mUnityPlayer.injectEvent(event);
    }

    @Override public boolean onKeyUp(int keyCode, KeyEvent event)
    {
        return mUnityPlayer.injectEvent(event);
    }

    @Override public boolean onTouchEvent(MotionEvent event)
    {
        return mUnityPlayer.injectEvent(event);
    }

    @Override public boolean onGenericMotionEvent(MotionEvent event)
    {
        return mUnityPlayer.injectEvent(event);
    }

    @Override
    protected void onNewIntent(Intent intent) {
        // Forward the new intent to the messaging service and keep it as the current intent.
        Intent onesigIntent = new Intent(this, MessageForwardingService.class);
        // This action marks the forwarded intent as an incoming message for the forwarding
        // service, and the original extras and data go with it.
        onesigIntent.setAction("com.google.android.c2dm.intent.RECEIVE");
        onesigIntent.putExtras(intent);
        onesigIntent.setData(intent.getData());
        MessageForwardingService.enqueueWork(this, onesigIntent);
        setIntent(intent);
    }

}
