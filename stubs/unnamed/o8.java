// Stand-in for Firebase Crashlytics' internals as the app's code names them (inlined report calls):
// a non-fatal exception.
package unnamed;

public class o8 implements Runnable {
    public final long time;
    public final Throwable throwable;
    public final Thread thread;

    public o8(m8 controller, long time, Throwable throwable, Thread thread) {
        this.time = time;
        this.throwable = throwable;
        this.thread = thread;
    }

    @Override
    public void run() {
        CrashReport.nonFatal(time, throwable, thread);
    }
}
