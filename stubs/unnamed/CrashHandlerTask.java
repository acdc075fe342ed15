// Stand-in for Firebase Crashlytics' internals as the app's code names it (inlined report calls):
// a non-fatal exception. ExceptionTask and ExceptionWriter are this task under the names other
// callers give it.
package unnamed;

public class CrashHandlerTask implements Runnable {
    public final long time;
    public final Throwable throwable;
    public final Thread thread;

    public CrashHandlerTask(CrashExecutor controller, long time, Throwable throwable, Thread thread) {
        this.time = time;
        this.throwable = throwable;
        this.thread = thread;
    }

    @Override
    public void run() {
        CrashReport.nonFatal(time, throwable, thread);
    }
}
