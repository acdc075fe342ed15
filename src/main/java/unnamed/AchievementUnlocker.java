package unnamed;

import android.view.View;

import com.google.android.gms.games.AchievementsClient;

/** Unlocks an achievement on Play Games by its ID string. */
public class AchievementUnlocker {

    public static void unlock(View view, int stringRes, AchievementsClient client) {
        client.unlock(view.getResources().getString(stringRes));
    }
}
