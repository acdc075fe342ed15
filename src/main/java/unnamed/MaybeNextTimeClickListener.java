package unnamed;

import android.view.View;
import android.widget.CheckBox;

import com.branobex.physicsapp.ui.IntroSlider;

/**
 * The "maybe next time" box on the sign-in page: ticked, the user goes on without signing in;
 * unticked, Next is hidden again until the box is ticked or a sign-in is made.
 */
public class MaybeNextTimeClickListener implements View.OnClickListener {

    public final IntroSlider slider;

    public MaybeNextTimeClickListener(IntroSlider slider) {
        this.slider = slider;
    }

    @Override
    public void onClick(View v) {
        if (((CheckBox) v).isChecked()) {
            slider.userSignedOut = true;
            slider.unlockNavigation();
        } else {
            slider.userSignedOut = false;
            slider.lockNavigation();
        }
    }
}
