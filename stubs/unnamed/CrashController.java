// Stand-in for Firebase Crashlytics' internals as the app's code names them (inlined report calls):
// the Crashlytics controller, with its executor and worker.
package unnamed;

public class CrashController extends CrashExecutor {
    public final CrashExecutor executor = this;
    public final BackgroundWorker worker = backgroundWorker;
}
