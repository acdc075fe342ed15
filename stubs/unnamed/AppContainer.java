// Stand-in for Firebase Crashlytics' internals as the app's code names them (inlined report calls):
// the default FirebaseApp under another name.
package unnamed;

public class AppContainer {
    private static final AppContainer INSTANCE = new AppContainer();
    public final ComponentRuntime components = FirebaseAppHolder.getInstance().components;

    public static AppContainer getInstance() {
        return INSTANCE;
    }

    public void ensureActive() {
    }

    public void checkNotDeleted() {
    }
}
