/*
 * Resolves the running process's name. It tries Application.getProcessName() on Android P and
 * later, then searches the ActivityManager process list for this pid, and finally falls back to
 * the package name.
 */
package com.tornerel.ads.core.internal.utils;

import android.app.ActivityManager;
import android.app.Application;
import android.content.Context;
import android.os.Build;
import android.os.Process;
import android.text.TextUtils;

import com.tornerel.ads.core.api.utils.LogUtil;

import java.util.List;

public class ProcessUtil {
    private static final String TAG = "ProcessUtil";

    /**
     * This process's name; the package name when it cannot be found. Never null.
     */
    public static String getCurrentProcessName(Context context) {
        String name = null;
        try {
            // Application.getProcessName() exists only from API 28, so below that the pid search
            // is the only lookup.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
                name = Application.getProcessName();
            }
            if (TextUtils.isEmpty(name)) {
                ActivityManager am = (ActivityManager) context.getSystemService(
                        Context.ACTIVITY_SERVICE);
                List<ActivityManager.RunningAppProcessInfo> processes =
                        am != null ? am.getRunningAppProcesses() : null;
                // getRunningAppProcesses can return null, or a list without this pid. Either case
                // leaves name null for the fallback.
                if (processes != null) {
                    int pid = Process.myPid();
                    for (ActivityManager.RunningAppProcessInfo info : processes) {
                        if (info.pid == pid) {
                            name = info.processName;
                            break;
                        }
                    }
                }
            }
        } catch (Exception | Error e) {
            // A failure in either lookup still ends at the package-name fallback below.
            LogUtil.e(TAG, "getCurrentProcessName: " + e);
        }
        return TextUtils.isEmpty(name) ? context.getPackageName() : name;
    }
}
