// Stand-in for Firebase Crashlytics' internals as the app's code names them (inlined report calls):
// the Crashlytics core: its start time and its controller.
package unnamed;

public class CrashCore {
    public final long startTime = System.currentTimeMillis();
    public final CrashController controller = new CrashController();
}
