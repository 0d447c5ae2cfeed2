// Stands in for the install-referrer helper library: the Play Store referrer service is not here.
package com.vegautils.installreferer;

import android.content.Context;
import android.util.Log;

public class IntallRefererHelper {
    public static void obtainReferrer(Context context) {
        Log.w("InstallReferrer", "no referrer available for " + context.getPackageName()
                + ": no install referrer service");
    }
}
