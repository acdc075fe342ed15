// Stand-in for Firebase Crashlytics' internals as the app's code names it (inlined report calls):
// a log line (CrashLogTask under another name).
package unnamed;

public class WriteLogTask extends CrashLogTask {
    public WriteLogTask(CrashReportController controller, long timestamp, String message) {
        super(controller, timestamp, message);
    }
}
