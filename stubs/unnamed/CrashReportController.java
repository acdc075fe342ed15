// Stand-in for Firebase Crashlytics' internals as the app's code names them (inlined report calls):
// the Crashlytics controller under another name.
package unnamed;

public class CrashReportController extends CrashController {
}
