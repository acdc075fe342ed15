// Stand-in for Firebase Crashlytics' internals as the app's code names them (inlined report calls):
// the worker's wrapper of a report task.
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
