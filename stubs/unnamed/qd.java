// Stand-in for Firebase Crashlytics' internals as the app's code names them (inlined report calls):
// the FirebaseCrashlytics component under its obfuscated name; a is its core, a.g its controller.
package unnamed;

public class qd {
    public final Core a = new Core();

    public static class Core {
        public final m8 g = new m8();
    }
}
