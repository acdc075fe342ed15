// Stand-in for Firebase Crashlytics' internals as the app's code names them (inlined report calls):
// the Crashlytics controller as an executor: submit runs a report task on its worker.
package unnamed;

public class CrashExecutor {
    public final BackgroundWorker backgroundWorker = new BackgroundWorker();

    public void submit(Runnable task) {
        backgroundWorker.submit(task);
    }
}
