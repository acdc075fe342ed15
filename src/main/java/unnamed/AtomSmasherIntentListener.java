/*
 * Starts the activity described by a successfully delivered Intent: it first calls prepareLaunch
 * on the AtomSmasherUI, then launches the Intent for a result under request code 1.
 */
package unnamed;

import android.content.Intent;

import com.google.android.gms.tasks.OnSuccessListener;
import com.branobex.physicsapp.minigame.AtomSmasherUI;

public class AtomSmasherIntentListener implements OnSuccessListener<Intent> {
    public final AtomSmasherUI activity;
    public AtomSmasherIntentListener(AtomSmasherUI activity) {
        this.activity = activity;
    }
    @Override
    public void onSuccess(Intent intent) {
        activity.prepareLaunch();
        activity.startActivityForResult(intent, 1);
    }
}
