// Stand-in for Firebase Crashlytics' internals as the app's code names it (inlined report calls):
// the worker's wrapper of a report task. WorkerTask and RunnableCallable are this wrapper under
// the names other callers give it.
package unnamed;

public class CrashTask implements Runnable {
    public final CrashHandlerTask task;

    public CrashTask(CrashExecutor worker, CrashHandlerTask task) {
        this.task = task;
    }

    @Override
    public void run() {
        task.run();
    }
}
