/*
 * Checks the jumping-ring experiment by moving the amperage bar of the control fragment and
 * reading the fields of the RingView that the experiment fragment exposes. start() builds the
 * activity from an explicit intent, and find() looks both fragments up again after every build,
 * because recreate() replaces them and old references would point at the discarded ones. Time
 * advances only through the main looper, so the ring's lift is checked after fixed spans.
 */
package com.branobex.physicsapp.ringversuch;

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
import org.robolectric.android.controller.ActivityController;

import java.time.Duration;

import unnamed.RingExperimentFragment;
import unnamed.RingView;

@RunWith(RobolectricTestRunner.class)
public class MainRingversuchTest {

    /**
     * Set by find(); a test must call find() again after recreate().
     */
    private ActivityController<MainRingversuch> controller;
    private RingControlFragment control;
    private RingView ring;

    private void start() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), MainRingversuch.class);
        controller = Robolectric.buildActivity(MainRingversuch.class, intent).setup().visible();
        find();
    }

    private void find() {
        // Runs posted fragment work before the fragments are looked up.
        shadowOf(Looper.getMainLooper()).idle();
        MainRingversuch activity = controller.get();
        control = (RingControlFragment) activity.getSupportFragmentManager().findFragmentById(R.id.fragment_control);
        ring = ((RingExperimentFragment) activity.getSupportFragmentManager()
                .findFragmentById(R.id.fragment_experiment)).ringView;
    }

    @Test
    public void closedRingJumpsWhenTheCurrentGrowsAndSettles() {
        start();
        assertEquals(0, ring.amperage, 0); // the bar starts in the middle: no jump on start
        assertEquals(0, ring.lift, 0);
        control.showVectorsBox.performClick();
        // The bar pairs in these tests (400 → 15 A, 300 → 5 A, 0 → -25 A) fit amperage = progress
        // / 10 - 25, so the middle, 250, is 0 A.
        control.amperageSeekBar.setProgress(400); // 15 A

        assertEquals(15, ring.amperage, 0);
        assertTrue(ring.forceVectors);
        // A growing current magnitude gives direction 1: the ring is pushed off the coil.
        assertEquals(1, ring.forceDirection);
        assertTrue(ring.inducedVoltage < 0); // it opposes the growing current
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(120));
        assertTrue(ring.lift > 0);
        // After three seconds the ring has landed again.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        assertEquals(0, ring.lift, 0);

        control.amperageSeekBar.setProgress(300); // 5 A, |I| falls: pulled onto the coil, no jump
        // A falling magnitude gives direction -1, with the induced voltage of the opposite sign.
        assertEquals(-1, ring.forceDirection);
        assertTrue(ring.inducedVoltage > 0);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(120));
        assertEquals(0, ring.lift, 0);

        controller.recreate(); // turning the device restores 5 A without a jump from 0 A
        find();
        assertEquals(5, ring.amperage, 0);
        // The restored 5 A comes with no change to react to, so the direction is 0.
        assertEquals(0, ring.forceDirection);
        assertEquals(0, ring.lift, 0);
    }

    @Test
    public void openRingDoesNotJump() {
        start();
        control.openRingBox.performClick();
        control.amperageSeekBar.setProgress(0); // -25 A

        assertTrue(ring.ringOpen);
        // Open, the ring carries no current, so there is no force even though a voltage is
        // induced.
        assertEquals(0, ring.forceDirection);
        assertTrue(ring.inducedVoltage != 0); // the voltage is still induced
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(120));
        assertEquals(0, ring.lift, 0);
    }
}
