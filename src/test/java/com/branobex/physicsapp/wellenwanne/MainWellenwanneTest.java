/*
 * Drives the ripple tank through its control fragment and through touch events, and checks the
 * wave field it computes. Touching a source's position toggles that source. The frequency bar sets
 * a target that the tank's smoothed frequency follows. Elevation combines the active sources'
 * waves at a screen point. The tests read the tank's fields directly after each step, and idle the
 * main looper where the animation needs time to run.
 */
package com.branobex.physicsapp.wellenwanne;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.MotionEvent;

import com.branobex.physicsapp.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;

import unnamed.RippleExperimentFragment;
import unnamed.RippleTankView;

@RunWith(RobolectricTestRunner.class)
public class MainWellenwanneTest {

    private MainWellenwanne activity;
    private RippleControlFragment control;
    private RippleTankView tank;

    private void start() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), MainWellenwanne.class);
        activity = Robolectric.buildActivity(MainWellenwanne.class, intent).setup().visible().get();
        shadowOf(Looper.getMainLooper()).idle();
        control = (RippleControlFragment) activity.getSupportFragmentManager().findFragmentById(R.id.fragment_control);
        tank = ((RippleExperimentFragment) activity.getSupportFragmentManager()
                .findFragmentById(R.id.fragment_experiment)).rippleView;
    }

    /**
     * Sends a single ACTION_DOWN at (x, y) in view coordinates. No UP follows, and one DOWN is
     * enough to toggle a source.
     */
    private void touch(float x, float y) {
        tank.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, x, y, 0));
    }

    @Test
    public void touchedSourcesInterfereAtTheSetFrequency() {
        start();
        touch(tank.sourceOneX, tank.sourceY);
        touch(tank.sourceTwoX, tank.sourceY);
        control.frequencyBar.setProgress(15);
        control.colorSpinner.setSelection(3);
        // One second of simulated time lets the smoothed frequency reach the target exactly, as
        // the zero tolerance below requires.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));

        assertEquals(25, tank.smoothedFrequency, 0);
        // Progress 15 gives 25 Hz, and 20 gives 30 in the next test. The expected wavelength 0.3 /
        // 25 = 0.012 m means a wave speed of 0.3 m/s.
        assertEquals(0.3 / 25, tank.wavelength(), 1e-12);
        assertArrayEquals(RippleTankView.PALETTES[3], tank.palette);
        // node where Δs = λ/2 on the line of the sources: the two waves cancel there
        float middle = (tank.sourceOneX + tank.sourceTwoX) / 2;
        // Moving λ/4 from the midpoint lengthens the path to one source by λ/4 and shortens the
        // other by λ/4, so Δs = λ/2.
        float quarter = (float) (tank.wavelength() / 4 * tank.pxPerMeter);
        assertEquals(0, tank.elevation(middle + quarter, tank.sourceY), 1e-4);
        // antinode on the centre line (Δs = 0): they add up
        float below = (float) (tank.sourceY + 0.01 * tank.pxPerMeter);
        assertEquals(2 * tank.wave(1, tank.sourceTwoX, middle, below), tank.elevation(middle, below), 1e-9);
        assertNotEquals(0, tank.elevation(middle, below), 0.1);
        // the fronts have run v·t from the sources since the last redraw
        assertEquals(0, tank.elevation(middle, (float) (tank.sourceY + (0.3 * tank.time + 0.01) * tank.pxPerMeter)), 0);

        touch(tank.sourceOneX, tank.sourceY); // S1 off again: only S2 is left
        assertEquals(0, tank.sourceOneLevel, 0);
        assertEquals(1, tank.sourceTwoLevel, 0);
    }

    @Test
    public void frequencySetWhileBothSourcesAreOffWaitsForTheNextStart() {
        start();
        control.frequencyBar.setProgress(20);
        // With both sources off, the bar changes frequency to 30 at once. The target stays at its
        // previous 15 and no animation runs. Switching source two on then takes over the 30 as
        // target.
        assertEquals(30, tank.frequency);
        assertEquals(15, tank.targetFrequency, 0);
        assertFalse(tank.ticking);

        touch(tank.sourceTwoX, tank.sourceY);
        assertEquals(30, tank.targetFrequency, 0);
    }
}
