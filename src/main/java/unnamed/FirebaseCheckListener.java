package unnamed;

import android.view.View;
import android.widget.CheckBox;

import com.branobex.physicsapp.ui.IntroSlider;

/**
 * The intro's analytics box: its state is what the last Next stores as the Firebase choice.
 */
public class FirebaseCheckListener implements View.OnClickListener {

    public final IntroSlider slider;

    public FirebaseCheckListener(IntroSlider slider) {
        this.slider = slider;
    }

    @Override
    public void onClick(View v) {
        slider.firebaseEnabled = ((CheckBox) v).isChecked();
    }
}
