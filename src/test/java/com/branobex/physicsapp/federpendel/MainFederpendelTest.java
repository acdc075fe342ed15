/*
 * Checks the spring-pendulum screen's Start/Stop/Reset cycle and that its state follows x =
 * A·sin(ωt) in real time. The choreographer is paused, so frames only come when the test advances
 * the main looper, and run steps that time in 16 ms frames. One button cycles its label Start →
 * Stop → Reset → Start. Any slider change sends the button back to Start and stops the view.
 */
package com.branobex.physicsapp.federpendel;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.widget.Button;
import android.widget.LinearLayout;

import com.branobex.physicsapp.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowChoreographer;

import java.time.Duration;

import unnamed.SpringPendulumFragment;
import unnamed.SpringPendulumView;

@RunWith(RobolectricTestRunner.class)
public class MainFederpendelTest {

    /** Runs the frames of ms milliseconds, one at a time. */
    private static void run(int ms) {
        // Steps ms/16 whole frames and drops the rest: run(2000) gives 125 frames = 2000 ms, but
        // run(500) gives only 31 frames = 496 ms.
        for (int i = 0; i < ms / 16; i++) shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(16));
    }

    @Test
    public void startStopResetRunsTheOscillationInRealTime() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), MainFederpendel.class);
        MainFederpendel activity = Robolectric.buildActivity(MainFederpendel.class, intent).setup().visible().get();
        shadowOf(Looper.getMainLooper()).idle();
        SpringControlFragment control = (SpringControlFragment) activity.getSupportFragmentManager().findFragmentById(R.id.fragment_control);
        SpringPendulumView view = ((SpringPendulumFragment) activity.getSupportFragmentManager().findFragmentById(R.id.fragment_experiment)).pendulumView;
        ShadowChoreographer.setPaused(true); // from here on, frames follow the test clock
        // The start button is the second child of the control fragment's LinearLayout.
        Button button = (Button) ((LinearLayout) control.getView()).getChildAt(1);

        control.massBar.setProgress(45); // 50 kg
        control.springConstantBar.setProgress(49); // 25 N/m
        assertEquals(3.0f, view.amplitude, 0); // default

        button.performClick();
        assertEquals("Stop", button.getText().toString());
        assertTrue(view.running);
        // ω = √(k/m) = √(25/50) ≈ 0.7071 rad/s.
        double omega = Math.sqrt(25 / 50.0);
        assertEquals(omega, view.angularFrequency, 1e-6);
        assertEquals(2 * Math.PI / omega, view.period, 1e-5); // 8.886 s

        run(2000);
        assertEquals(2.0, view.time, 0.05); // t runs in real time
        // At t ≈ 2 s, ωt ≈ 1.414 and sin ≈ 0.988, so x ≈ 2.96; the force below is m·a =
        // −m·A·ω²·sin(ωt).
        assertEquals(3 * Math.sin(omega * view.time), view.position, 1e-4);
        assertEquals(3 * omega * Math.cos(omega * view.time), view.velocity, 1e-4);
        assertEquals(-50 * 3 * omega * omega * Math.sin(omega * view.time), view.force, 1e-3);

        button.performClick();
        assertFalse(view.running);
        // Time must stay frozen while stopped, even though frames keep coming.
        float stopped = view.time;
        run(500);
        assertEquals(stopped, view.time, 0);
        assertEquals("Reset", button.getText().toString());

        button.performClick();
        assertEquals(0, view.time, 0);
        assertEquals(0, view.position, 0);
        assertEquals("Start", button.getText().toString());

        // after Reset the next click starts again
        button.performClick();
        assertTrue(view.running);
        control.amplitudeBar.setProgress(69); // a slider change resets the view and the button
        assertFalse(view.running);
        assertEquals("Start", button.getText().toString());
        assertEquals(7.0f, view.amplitude, 0);
    }
}
