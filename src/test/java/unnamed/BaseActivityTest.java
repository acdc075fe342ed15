/*
 * Checks that each of the three options-menu items of an experiment screen, here
 * MainBeschleunigung, starts its own screen. Each started intent must also carry the experiment's
 * class name as the calling_activity extra.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import com.branobex.physicsapp.R;
import com.branobex.physicsapp.beschleunigung.MainBeschleunigung;
import com.branobex.physicsapp.calculator.Calculator;
import com.branobex.physicsapp.ui.ExperimentInfo;
import com.branobex.physicsapp.ui.ExternalWebInfoExperiment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class BaseActivityTest {

    @Test
    public void theMenuOpensInfoFormulasAndCalculatorForTheExperiment() {
        MainBeschleunigung experiment = Robolectric.buildActivity(MainBeschleunigung.class).setup().get();
        int[] items = {R.id.menu_info, R.id.menu_formulas, R.id.menu_calculator};
        // screens[i] is the activity expected for items[i], so the two arrays must stay in the
        // same order.
        Class<?>[] screens = {ExternalWebInfoExperiment.class, ExperimentInfo.class, Calculator.class};
        for (int i = 0; i < items.length; i++) {
            shadowOf(experiment).clickMenuItem(items[i]);
            // getNextStartedActivity removes the intent it returns, so each pass reads the intent
            // started by its own click.
            Intent started = shadowOf(experiment).getNextStartedActivity();
            assertEquals(screens[i].getName(), started.getComponent().getClassName());
            assertEquals(MainBeschleunigung.class.getName(), started.getStringExtra("calling_activity"));
        }
    }
}
