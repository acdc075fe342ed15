/*
 * Stores one boolean under a key, written to disk in the background through apply.
 */
package unnamed;

import android.content.SharedPreferences;

public class PrefsHelper {

    public static void putBoolean(SharedPreferences preferences, String key, boolean value) {
        preferences.edit().putBoolean(key, value).apply();
    }
}
