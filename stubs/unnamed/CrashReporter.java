// Stand-in for Firebase Crashlytics' internals as the app's code names them (inlined report calls):
// the FirebaseCrashlytics component under another name.
package unnamed;

public class CrashReporter {
    public final CrashReporterCore core = new CrashReporterCore();
}
