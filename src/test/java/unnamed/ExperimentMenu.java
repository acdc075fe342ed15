package unnamed;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;

import org.robolectric.Robolectric;

/**
 * Opens an experiment and taps an item of its options menu: the Intent the menu sends.
 */
public class ExperimentMenu {

    public static Intent open(String experiment, int item) {
        try {
            Class<? extends Activity> type = Class.forName("com.branobex.physicsapp." + experiment).asSubclass(Activity.class);
            Activity activity = Robolectric.buildActivity(type).setup().get();
            shadowOf(activity).clickMenuItem(item);
            return shadowOf(activity).getNextStartedActivity();
        } catch (ClassNotFoundException e) {
            throw new AssertionError(e);
        }
    }
}
