// Stand-in for Firebase Crashlytics' internals as the app's code names them (inlined report calls):
// the default FirebaseApp under its obfuscated name: b() is getInstance, a() checks it, d holds the components.
package unnamed;

public class nd {
    private static final nd INSTANCE = new nd();
    public final wr d = new wr(FirebaseAppHolder.getInstance().components);

    public static nd b() {
        return INSTANCE;
    }

    public void a() {
    }
}
