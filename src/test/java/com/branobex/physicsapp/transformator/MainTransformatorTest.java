/*
 * Checks that the transformer model follows the ideal relations U_S = U_P · n_S / n_P and I_S =
 * I_P · n_P / n_S as the four bars change, and that recreating the activity restores every bar.
 * The controller field is built when the test instance is made, and JUnit makes a new instance for
 * each test, so each test gets its own activity. model() and control() look the fragments up on
 * every call, which keeps them valid after recreate().
 */
package com.branobex.physicsapp.transformator;

import static org.junit.Assert.assertEquals;

import android.content.Intent;

import com.branobex.physicsapp.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import unnamed.TransformerExperimentFragment;
import unnamed.TransformerModel;

@RunWith(RobolectricTestRunner.class)
public class MainTransformatorTest {
    private ActivityController<MainTransformator> controller = Robolectric.buildActivity(MainTransformator.class,
            new Intent(RuntimeEnvironment.getApplication(), MainTransformator.class)).setup().visible();

    private TransformerModel model() {
        return ((TransformerExperimentFragment) controller.get().getSupportFragmentManager()
                .findFragmentById(R.id.fragment_experiment)).model;
    }

    private ControlFragment control() {
        return (ControlFragment) controller.get().getSupportFragmentManager().findFragmentById(R.id.fragment_control);
    }

    @Test
    public void secondarySideFollowsTheWindingsRatio() {
        // start values: n_P = n_S = 20, U_P = 2.0 V, I_P = 0.2 A
        assertEquals(2f, model().secondaryVoltage, 1e-5);
        // Equal windings pass voltage and current through unchanged: 2.0 · 20/20 = 2 V and 0.2 ·
        // 20/20 = 0.2 A.
        assertEquals(0.2f, model().secondaryCurrent, 1e-5);

        // The pairs in these comments fit n = progress + 5, U_P = progress / 10 + 1 and I_P =
        // progress / 100 + 0.1.
        control().primaryWindingSeekBar.setProgress(95);     // n_P = 100
        control().secondaryWindingSeekBar.setProgress(395);  // n_S = 400
        control().primaryVoltageSeekBar.setProgress(40);     // U_P = 5.0 V
        control().primaryCurrentSeekBar.setProgress(40);     // I_P = 0.5 A
        // 5.0 · 400/100 = 20 V and 0.5 · 100/400 = 0.125 A.
        assertEquals(20f, model().secondaryVoltage, 1e-5);
        assertEquals(0.125f, model().secondaryCurrent, 1e-6);
    }

    @Test
    public void recreatedScreenKeepsEveryBar() {
        control().primaryWindingSeekBar.setProgress(195);    // n_P = 200
        control().secondaryWindingSeekBar.setProgress(45);   // n_S = 50
        control().primaryVoltageSeekBar.setProgress(70);     // U_P = 8.0 V
        control().primaryCurrentSeekBar.setProgress(0);      // I_P = 0.1 A
        // The values must survive the new activity and fragments.
        controller.recreate();
        assertEquals(200, model().primaryWinding);
        assertEquals(50, model().secondaryWinding);
        // 8.0 · 50/200 = 2 V and 0.1 · 200/50 = 0.4 A.
        assertEquals(2f, model().secondaryVoltage, 1e-5);
        assertEquals(0.4f, model().secondaryCurrent, 1e-5);
    }
}
