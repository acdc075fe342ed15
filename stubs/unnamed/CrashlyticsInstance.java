// Stand-in for Firebase Crashlytics' internals as the app's code names them (inlined report calls):
// the FirebaseCrashlytics component.
package unnamed;

import com.google.firebase.crashlytics.FirebaseCrashlytics;

public class CrashlyticsInstance {
    public final CrashCore core = new CrashCore();

    public void setCollectionEnabled(boolean enabled) {
        FirebaseCrashlytics.getInstance().setCrashlyticsCollectionEnabled(enabled);
    }
}
