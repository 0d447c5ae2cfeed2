// Stands in for an unknown outside library the launcher calls; what it did is not known, so the
// call is logged.
package com.android.app.Activity;

import android.app.Activity;
import android.util.Log;

public class Viewloge {
    public static void c(Activity activity, int code) {
        Log.i("Viewloge", "c " + activity.getClass().getName() + " " + code);
    }
}
