/*
 * Launcher activity that loads a native library and runs its init function, then opens
 * UnityPlayerActivity unless one is already running, and closes itself either way.
 */
package com.norvotec.gunidle;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.android.app.Activity.Viewloge;

public class UnityMain extends Activity {

    public boolean Start(){
        // The library must be loaded before the native method is called, or mimiminit throws
        // UnsatisfiedLinkError.
        System.loadLibrary("gvradio");  //加载so库
        mimiminit();
        return true;
    }
    private native void mimiminit(); //调用so库里的方法

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Start runs before super.onCreate, so the native init has finished before any activity
        // setup.
        Start();
        super.onCreate(savedInstanceState);

        if (UnityApplication.mUnityActivity !=null)
        {
            // A player activity is already running, so this launch only closes and starts no
            // second player.
            finish();
        }else {
            Intent intent = new Intent(this,UnityPlayerActivity.class);
            startActivity(intent);
            finish();
        }

        Viewloge.c(this,57974);
    }
}
