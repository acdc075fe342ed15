// Stand-in for Firebase Crashlytics' internals as the app's code names them (inlined report calls):
// the worker's wrapper of a report task.
package unnamed;

public class WorkerTask implements Runnable {
    public final ExceptionTask task;

    public WorkerTask(BackgroundWorker worker, ExceptionTask task) {
        this.task = task;
    }

    @Override
    public void run() {
        task.run();
    }
}
