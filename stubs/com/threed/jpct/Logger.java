// Stand-in for the jPCT-AE 3D engine (not served by any registry), written from its callers in
// unnamed.InductionView, Object3D and VisibilityCache: its log, written to logcat (level 0 error, 1 warning,
// 2 message).
package com.threed.jpct;

import android.util.Log;

public class Logger {
    private static final String TAG = "jPCT";

    public static void log(String message, int level) {
        Log.println(level == 0 ? Log.ERROR : level == 1 ? Log.WARN : Log.INFO, TAG, message);
    }

    public static void logException(Exception exception, int level) {
        log(Log.getStackTraceString(exception), level);
    }
}
