package unnamed;

import android.util.Log;

/**
 * Log output of the install referrer setup.
 */
public class ReferrerLog {

    public static void logVerbose(String tag, String message) {
        Log.v(tag, message);
    }

    public static void logWarn(String tag, String message) {
        Log.w(tag, message);
    }
}
