// Stand-in for Firebase Crashlytics' internals as the app's code names them (inlined report calls):
// the Crashlytics background worker: a report task runs in order, on the calling thread.
package unnamed;

public class BackgroundWorker {
    public synchronized void submit(Runnable task) {
        task.run();
    }
}
