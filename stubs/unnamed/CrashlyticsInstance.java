// Stand-in for the FirebaseCrashlytics component as the app's code names it.
package unnamed;

import com.google.firebase.crashlytics.FirebaseCrashlytics;

public class CrashlyticsInstance {
    public void setCollectionEnabled(boolean enabled) {
        FirebaseCrashlytics.getInstance().setCrashlyticsCollectionEnabled(enabled);
    }
}
