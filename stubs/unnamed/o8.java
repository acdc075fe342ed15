// Stand-in for Firebase Crashlytics' internals as the app's code names it (inlined report calls):
// a non-fatal exception (CrashHandlerTask under another name).
package unnamed;

public class o8 extends CrashHandlerTask {
    public o8(m8 controller, long time, Throwable throwable, Thread thread) {
        super(null, time, throwable, thread);
    }
}
