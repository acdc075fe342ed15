/*
 * Starts the acceleration experiment, sets its acceleration bar and presses the control beside it,
 * then moves Robolectric's main-looper clock forward. It checks the simulation fields against
 * uniform motion. A nonzero acceleration must follow s = ½at² until the 2000 m end. A zero
 * acceleration must keep a random whole-number speed for the whole run.
 */
package com.branobex.physicsapp.beschleunigung;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.widget.TableRow;

import com.branobex.physicsapp.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

import unnamed.ExperimentFragment;
import unnamed.MotionGraphView;

@RunWith(RobolectricTestRunner.class)
@Config(instrumentedPackages = "unnamed") // its System.currentTimeMillis follows the test clock
public class MainBeschleunigungTest {

    /**
     * The third child (index 2) of the bar's TableRow is clicked to start the run. The experiment
     * fragment's simulation view is then returned, so its fields can be read.
     */
    private MotionGraphView start(MainBeschleunigung activity, int acceleration) {
        ControlFragment control = (ControlFragment) activity.getSupportFragmentManager().findFragmentById(R.id.fragment_control);
        control.seekBar.setProgress(acceleration);
        ((TableRow) control.seekBar.getParent()).getChildAt(2).performClick();
        return ((ExperimentFragment) activity.getSupportFragmentManager().findFragmentById(R.id.fragment_experiment)).simulation;
    }

    private MainBeschleunigung open() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), MainBeschleunigung.class);
        // setup() and visible() give the views a real size, so viewWidth and carPosition are in
        // laid-out pixels.
        return Robolectric.buildActivity(MainBeschleunigung.class, intent).setup().visible().get();
    }

    @Test
    public void carAcceleratesAlongTheStripAndStopsAt2000m() {
        MotionGraphView view = start(open(), 10);
        assertTrue(view.running);
        // Ten seconds of main-looper time; the run's elapsedTime comes out a little under that.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(10));
        double t = view.elapsedTime / 1000.0;
        assertTrue(t > 9 && t <= 10);
        // With a = 10 and t = 9.5 s, the distance must be 451.25 m.
        assertEquals(0.5 * 10 * t * t, view.distance, 1e-6);
        assertTrue(view.carPosition > view.car.getCarStartPosition());

        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(15));
        assertFalse(view.running);
        assertEquals(2000, view.distance, 0);
        // √(2·2000/10) = 20 s, so exactly 20000 ms: the run stops at the end rather than
        // overshooting.
        assertEquals(20000, view.elapsedTime); // t = √(2s/a)
        assertEquals(view.viewWidth, view.carPosition, 2); // off the right edge
    }

    @Test
    public void zeroAccelerationDrivesAtARandomConstantVelocity() {
        MotionGraphView view = start(open(), 0);
        assertEquals(RuntimeEnvironment.getApplication().getString(R.string.exp_hint_constant_motion),
                ShadowToast.getTextOfLatestToast());
        float v = view.velocity;
        // A whole number from 15 to 120.
        assertTrue(v >= 15 && v <= 120 && v == Math.round(v));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(200));
        assertFalse(view.running);
        assertEquals(v, view.velocity, 0);
        // With v = 40, 2000 / 40 = 50 s, so 50000 ms. The long cast drops any fraction of a
        // millisecond.
        assertEquals((long) (2000 / v * 1000), view.elapsedTime);
    }
}
