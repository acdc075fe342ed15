// Stand-in for Firebase Crashlytics' internals as the app's code names them (inlined report calls):
// a log line.
package unnamed;

public class CrashLogTask implements Runnable {
    public final long timestamp;
    public final String message;

    public CrashLogTask(CrashController controller, long timestamp, String message) {
        this.timestamp = timestamp;
        this.message = message;
    }

    @Override
    public void run() {
        CrashReport.log(timestamp, message);
    }
}
