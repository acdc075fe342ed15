// Stand-in for Firebase Crashlytics' internals as the app's code names them (inlined report calls):
// the worker's wrapper of a report task.
package unnamed;

public class c8 implements Runnable {
    public final o8 task;

    public c8(b8 worker, o8 task) {
        this.task = task;
    }

    @Override
    public void run() {
        task.run();
    }
}
