/*
 * Checks the Millikan oil-drop screen: where a sprayed drop starts, that it rises in a strong
 * field and falls without one, and how the stopwatch and hidden-values mode behave. The drop's
 * tick uses wall-clock time, so idle sleeps 40 ms before each 40 ms of looper time. start builds
 * the activity and keeps the control fragment and the chamber view in fields for the tests.
 */
package com.branobex.physicsapp.millikan;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;

import com.branobex.physicsapp.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;

import unnamed.MillikanFragment;
import unnamed.OilDropView;

@RunWith(RobolectricTestRunner.class)
public class MainMillikanTest {

    private MillikanControlFragment control;
    private OilDropView chamber;

    private void start() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), MainMillikan.class);
        MainMillikan activity = Robolectric.buildActivity(MainMillikan.class, intent).setup().visible().get();
        shadowOf(Looper.getMainLooper()).idle();
        control = (MillikanControlFragment) activity.getSupportFragmentManager().findFragmentById(R.id.fragment_control);
        chamber = ((MillikanFragment) activity.getSupportFragmentManager()
                .findFragmentById(R.id.fragment_experiment)).oilDropView;
    }

    /** The drop's tick measures wall-clock time, so the test lets it pass frame by frame. */
    private void idle(int ms) throws InterruptedException {
        // Runs ceil(ms/40) steps: idle(1000) takes 25 steps and idle(1520) takes 38.
        for (int t = 0; t < ms; t += 40) {
            Thread.sleep(40);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(40));
        }
    }

    @Test
    public void sprayedDropRisesInTheFieldAndFallsWithoutIt() throws InterruptedException {
        start();
        control.voltageSeekBar.setProgress(0); // -25 V: qE exceeds the heaviest drop's weight
        control.sprayButton.performClick();

        // the drop starts where it was sprayed, between the plates, not on the upper plate
        float startY = chamber.dropY;
        // Displacement is in metres and maps to pixels at 1e6 per metre, counted from the plot
        // bottom plus one drop radius.
        assertEquals(startY, chamber.plotBottom + chamber.dropRadius + Math.round(chamber.displacement * 1e6), 0);
        assertTrue(startY > chamber.plotBottom + chamber.dropRadius);
        assertTrue(chamber.dropX > chamber.plotLeft && chamber.dropX < chamber.plotRight);
        double charges = chamber.charge / chamber.ELEMENTARY_CHARGE;
        // The charge must be a whole multiple of the elementary charge, between 1 and 7 of them.
        assertEquals(Math.round(charges), charges, 1e-9);
        assertTrue(Math.round(charges) >= 1 && Math.round(charges) <= 7);

        idle(1000);
        assertTrue(chamber.speed < 0); // upward
        assertTrue(chamber.dropY < startY);

        control.voltageSwitch.performClick(); // off: weight against friction only
        idle(1000);
        double fallen = chamber.displacement;
        idle(600);
        // With the voltage switched off, voltageState is 0 and the drop keeps falling from one
        // check to the next.
        assertEquals(0, chamber.voltageState);
        assertTrue(chamber.speed > 0);
        assertTrue(chamber.displacement > fallen);
    }

    @Test
    public void stopwatchCountsOnlyWhileRunningAndHiddenValuesReplaceIt() throws InterruptedException {
        start();
        control.watchButton.performClick(); // no drop yet: only a hint, the watch still runs
        assertTrue(chamber.timerRunning);
        control.watchButton.performClick();
        // The first two presses start and stop the watch, and the third resets it.
        control.watchButton.performClick(); // reset
        control.sprayButton.performClick();
        control.watchButton.performClick();
        idle(1520);
        control.watchButton.performClick(); // stop
        int seconds = chamber.seconds;
        idle(1000);

        // The watch ran for 1.52 s, which shows as 1 whole second, and the 1 s after stopping adds
        // nothing.
        assertEquals(1, seconds);
        assertEquals(1, chamber.seconds);
        control.hiddenValuesCheckBox.performClick();
        assertTrue(chamber.byObservation);
        control.sprayButton.performClick(); // the second press clears the drop
        assertTrue(!chamber.running);
    }
}
