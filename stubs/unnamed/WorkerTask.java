// Stand-in for Firebase Crashlytics' internals as the app's code names it (inlined report calls):
// the worker's wrapper of a report task (CrashTask under another name).
package unnamed;

public class WorkerTask extends CrashTask {
    public WorkerTask(BackgroundWorker worker, ExceptionTask task) {
        super(null, task);
    }
}
