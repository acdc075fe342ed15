// Stand-in for Firebase Crashlytics' internals as the app's code names them (inlined report calls):
// the Crashlytics core under another name.
package unnamed;

public class CrashReporterCore {
    public final long startTime = System.currentTimeMillis();
    public final CrashReportController controller = new CrashReportController();
}
