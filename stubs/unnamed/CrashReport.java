// Stand-in for Firebase Crashlytics' internals as the app's code names them (inlined report calls):
// what a report task writes: a log line or a non-fatal exception, to FirebaseCrashlytics.
package unnamed;

import com.google.firebase.crashlytics.FirebaseCrashlytics;

public class CrashReport {
    public static void log(long timestamp, String message) {
        FirebaseCrashlytics.getInstance().log(timestamp + " " + message);
    }

    public static void nonFatal(long time, Throwable throwable, Thread thread) {
        FirebaseCrashlytics.getInstance().recordException(throwable);
    }
}
