/*
 * Debug screen built entirely in code: start() launches it, and onCreate fills one padded TextView
 * with values read from SdkCore and DebugHelper.
 */
package com.tornerel.ads.core.internal.debug;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.widget.TextView;

import com.tornerel.ads.core.api.TorneRelAds;
import com.tornerel.ads.core.internal.adcore.SdkCore;

/**
 * Shows the SDK's app id, version code, uid and init state.
 */
public class DebugActivity extends Activity {

    public static void start(Context context) {
        Intent intent = new Intent(context, DebugActivity.class);
        // Needed so start() can launch the page from a non-activity context, such as the
        // application context.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        SdkCore core = TorneRelAds.getDefault();
        // Read once, so the Uid line and the Inited line come from the same check.
        boolean inited = core.isInited();
        TextView text = new TextView(this);
        // Converts 16 dp to pixels. On a screen with density 3.0, this gives 48 px of padding on
        // each side.
        int pad = (int) (16 * getResources().getDisplayMetrics().density);
        text.setPadding(pad, pad, pad, pad);
        // The uid is kept by the SDK's store, which init() opens.
        text.setText("AppId: " + DebugHelper.getInstance().getAppId()
                + "\nSDK version code: " + core.getVersionCode()
                + "\nUid: " + (inited ? core.getUid() : "")
                + "\nInited: " + inited);
        setContentView(text);
    }
}
