// Stand-in for Firebase Crashlytics' internals as the app's code names it (inlined report calls):
// a non-fatal exception (CrashHandlerTask under another name).
package unnamed;

public class ExceptionWriter extends CrashHandlerTask {
    public ExceptionWriter(CrashExecutor controller, long time, Throwable throwable, Thread thread) {
        super(controller, time, throwable, thread);
    }
}
