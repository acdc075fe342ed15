// Stand-in for Firebase Crashlytics' internals as the app's code names them (inlined report calls):
// the Crashlytics background worker under its obfuscated name: b(task) submits.
package unnamed;

public class b8 {
    public synchronized void b(Runnable task) {
        task.run();
    }
}
