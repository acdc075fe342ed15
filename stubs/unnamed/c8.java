// Stand-in for Firebase Crashlytics' internals as the app's code names it (inlined report calls):
// the worker's wrapper of a report task (CrashTask under another name).
package unnamed;

public class c8 extends CrashTask {
    public c8(b8 worker, o8 task) {
        super(null, task);
    }
}
