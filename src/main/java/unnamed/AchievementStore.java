package unnamed;

import android.content.SharedPreferences;
import android.view.View;

/** Reads a locally stored achievement; its key is the achievement's ID string. */
public class AchievementStore {

    public static boolean getBooleanFromResource(View view, int stringRes, SharedPreferences prefs, boolean defaultValue) {
        return prefs.getBoolean(view.getResources().getString(stringRes), defaultValue);
    }
}
