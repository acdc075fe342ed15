// Stand-in for Firebase Crashlytics' internals as the app's code names it (inlined report calls):
// a non-fatal exception (CrashHandlerTask under another name).
package unnamed;

public class ExceptionTask extends CrashHandlerTask {
    public ExceptionTask(CrashController controller, long time, Throwable throwable, Thread thread) {
        super(controller, time, throwable, thread);
    }
}
