// Stand-in for Firebase Crashlytics' internals as the app's code names them (inlined report calls):
// the worker's wrapper of a report task.
package unnamed;

public class RunnableCallable implements Runnable {
    public final ExceptionWriter task;

    public RunnableCallable(BackgroundWorker worker, ExceptionWriter task) {
        this.task = task;
    }

    @Override
    public void run() {
        task.run();
    }
}
