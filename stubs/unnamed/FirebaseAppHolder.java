// Stand-in for Firebase Crashlytics' internals as the app's code names them (inlined report calls):
// the default FirebaseApp, and the components it hands out.
package unnamed;

public class FirebaseAppHolder {
    private static final FirebaseAppHolder INSTANCE = new FirebaseAppHolder();
    public final ComponentRuntime components = new ComponentRuntime();
    public final ComponentRuntime componentRuntime = components;

    public static FirebaseAppHolder getInstance() {
        return INSTANCE;
    }

    public void checkNotDeleted() {
    }
}
