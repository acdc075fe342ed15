// Stand-in for Firebase Crashlytics' internals as the app's code names them (inlined report calls):
// the Crashlytics controller under its obfuscated name; d is its worker.
package unnamed;

public class m8 {
    public final b8 d = new b8();
}
