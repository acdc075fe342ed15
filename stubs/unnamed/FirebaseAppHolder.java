// Stand-in for Firebase's FirebaseApp (firebase-common's internals, private in the served package)
// as the app's code names it: the default app, and the components it hands out.
package unnamed;

public class FirebaseAppHolder {
    private static final FirebaseAppHolder INSTANCE = new FirebaseAppHolder();
    public final ComponentRuntime components = new ComponentRuntime();

    public static FirebaseAppHolder getInstance() {
        return INSTANCE;
    }

    public void checkNotDeleted() {
    }
}
