package unnamed;

import android.view.View;

import androidx.annotation.NonNull;

import com.google.android.gms.auth.api.signin.GoogleSignIn;
import com.google.android.gms.auth.api.signin.GoogleSignInAccount;
import com.google.android.gms.auth.api.signin.GoogleSignInOptions;
import com.google.android.gms.games.Games;
import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;
import com.branobex.physicsapp.minigame.AtomSmasherUI;

/**
 * Hears the silent Games sign-in. Signed in: game popups go to this screen and the menu shows.
 * Else the sign-in screen opens; its result (AtomSmasherUI.signInLauncher) shows the menu.
 */
public class SilentSignInListener implements OnCompleteListener<GoogleSignInAccount> {
    public final AtomSmasherUI activity;

    public SilentSignInListener(AtomSmasherUI activity) {
        this.activity = activity;
    }

    @Override
    public void onComplete(@NonNull Task<GoogleSignInAccount> task) {
        if (task.isSuccessful()) {
            View content = activity.findViewById(android.R.id.content);
            Games.getGamesClient(activity.getBaseContext(), task.getResult()).setViewForPopups(content);
            activity.showMenu();
        } else {
            activity.signInLauncher.launch(GoogleSignIn.getClient(activity,
                    GoogleSignInOptions.DEFAULT_GAMES_SIGN_IN).getSignInIntent());
        }
    }
}
