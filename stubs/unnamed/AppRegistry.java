// Stand-in for Firebase Crashlytics' internals as the app's code names them (inlined report calls):
// the default FirebaseApp under another name.
package unnamed;

public class AppRegistry {
    private static final AppRegistry INSTANCE = new AppRegistry();
    public final ComponentRuntime components = FirebaseAppHolder.getInstance().components;

    public static AppRegistry getInstance() {
        return INSTANCE;
    }

    public void checkNotDeleted() {
    }
}
