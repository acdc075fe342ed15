package unnamed;

import android.content.SharedPreferences;

public final class PreferenceUtils {
  /**
   * The preference key is the string stored under resId, not the resource id itself.
   */
  public static boolean getBooleanFromResource(
      ContextHolder holder,
      int resId,
      SharedPreferences sharedPrefs,
      boolean defaultValue) {
    return sharedPrefs.getBoolean(holder.getResources().getString(resId), defaultValue);
  }
}
