// Stand-in for Firebase Crashlytics' internals as the app's code names it (inlined report calls):
// the worker's wrapper of a report task (CrashTask under another name).
package unnamed;

public class RunnableCallable extends CrashTask {
    public RunnableCallable(BackgroundWorker worker, ExceptionWriter task) {
        super(null, task);
    }
}
