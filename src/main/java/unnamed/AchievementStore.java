/*
 * Reads a stored boolean whose preference key is a string resource, resolved through the given
 * view's resources.
 */
package unnamed;

import android.content.SharedPreferences;
import android.view.View;

public final class AchievementStore {
  public static boolean getBooleanFromResource(
      View holder,
      int resId,
      SharedPreferences sharedPrefs,
      boolean defaultValue) {
    // When nothing is stored under the resolved key, defaultValue is returned.
    return sharedPrefs.getBoolean(holder.getResources().getString(resId), defaultValue);
  }
}
