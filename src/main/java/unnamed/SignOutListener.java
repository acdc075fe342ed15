package unnamed;

import androidx.annotation.NonNull;

import com.branobex.physicsapp.ui.GooglePlayGameServices;
import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;

/**
 * Called when the Play Games sign-out has finished: recreates the account screen, which then shows
 * the sign-in button again.
 */
public class SignOutListener implements OnCompleteListener<Void> {
    public final GooglePlayGameServices activity;

    public SignOutListener(GooglePlayGameServices activity) {
        this.activity = activity;
    }

    @Override
    public void onComplete(@NonNull Task<Void> task) {
        activity.recreate();
    }
}
