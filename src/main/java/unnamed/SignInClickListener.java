package unnamed;

import android.view.View;

import com.google.android.gms.auth.api.signin.GoogleSignIn;
import com.google.android.gms.auth.api.signin.GoogleSignInOptions;
import com.branobex.physicsapp.ui.IntroSlider;

/**
 * The intro's sign-in button: starts the Games sign-in flow. The "maybe next time" box is off
 * while the flow runs; a failed sign-in turns it back on.
 */
public class SignInClickListener implements View.OnClickListener {

    public final IntroSlider slider;

    public SignInClickListener(IntroSlider slider) {
        this.slider = slider;
    }

    @Override
    public void onClick(View v) {
        slider.signInLauncher.launch(GoogleSignIn.getClient(slider, GoogleSignInOptions.DEFAULT_GAMES_SIGN_IN).getSignInIntent());
        slider.maybeNextTimeCheckBox.setEnabled(false);
    }
}
