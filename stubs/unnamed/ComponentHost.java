// Stand-in for Firebase Crashlytics' internals as the app's code names them (inlined report calls):
// the default FirebaseApp under another name.
package unnamed;

public class ComponentHost {
    private static final ComponentHost INSTANCE = new ComponentHost();
    public final ComponentRuntime components = FirebaseAppHolder.getInstance().components;

    public static ComponentHost getInstance() {
        return INSTANCE;
    }

    public void checkState() {
    }
}
