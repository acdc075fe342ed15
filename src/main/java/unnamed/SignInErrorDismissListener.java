package unnamed;

import android.content.DialogInterface;
import android.preference.PreferenceManager;

import com.branobex.physicsapp.minigame.AtomSmasherUI;

/** "Don't ask again" on a failed sign-in: the menu no longer tries to sign in (UserSignedOut). */
public class SignInErrorDismissListener implements DialogInterface.OnClickListener {
    public final AtomSmasherUI activity;

    public SignInErrorDismissListener(AtomSmasherUI activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        PrefsHelper.putBoolean(PreferenceManager.getDefaultSharedPreferences(activity), "UserSignedOut", true);
    }
}
