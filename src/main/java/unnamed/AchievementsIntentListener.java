package unnamed;

import android.content.Intent;

import com.google.android.gms.tasks.OnSuccessListener;
import com.branobex.physicsapp.minigame.AtomSmasherUI;

/** Opens the Games achievements screen once its Intent has arrived (request code 1). */
public class AchievementsIntentListener implements OnSuccessListener<Intent> {
    public final AtomSmasherUI activity;

    public AchievementsIntentListener(AtomSmasherUI activity) {
        this.activity = activity;
    }

    @Override
    public void onSuccess(Intent intent) {
        activity.prepareLaunch();
        activity.startActivityForResult(intent, 1);
    }
}
