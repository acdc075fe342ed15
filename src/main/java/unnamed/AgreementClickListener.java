package unnamed;

import android.view.View;
import android.widget.CheckBox;

import com.branobex.physicsapp.ui.IntroSlider;

/**
 * The intro's agreement box: Next and swiping are usable only while it is ticked.
 */
public class AgreementClickListener implements View.OnClickListener {

    public final IntroSlider slider;

    public AgreementClickListener(IntroSlider slider) {
        this.slider = slider;
    }

    @Override
    public void onClick(View v) {
        if (((CheckBox) v).isChecked()) {
            slider.unlockNavigation();
        } else {
            slider.lockNavigation();
        }
    }
}
