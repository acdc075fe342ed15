/*
 * Opens the projectile experiment and checks the flight figures the view computes from speed,
 * angle and height, then runs the throw frame by frame on Robolectric's clock. Pausing the
 * choreographer after setup makes each idleFor step deliver frames at the test clock. The
 * animator's duration, the ball's position and its vertical velocity can then be compared with the
 * kinematic formulas at known times.
 */
package com.branobex.physicsapp.wurf;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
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
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowChoreographer;

import java.time.Duration;

import unnamed.ProjectileView;

@RunWith(RobolectricTestRunner.class)
@Config(instrumentedPackages = {"unnamed", "com.branobex.physicsapp.wurf"}) // System.currentTimeMillis follows the test clock
public class MainWurfTest {

    private WurfControlFragment control;

    private ProjectileView open() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), MainWurf.class);
        MainWurf activity = Robolectric.buildActivity(MainWurf.class, intent).setup().visible().get();
        shadowOf(Looper.getMainLooper()).idle();
        ShadowChoreographer.setPaused(true); // from here on, frames follow the test clock
        control = (WurfControlFragment) activity.getSupportFragmentManager().findFragmentById(R.id.fragment_control);
        return ((ProjectileFragment) activity.getSupportFragmentManager().findFragmentById(R.id.fragment_experiment)).projectileView;
    }

    /** Runs the frames of ms milliseconds, one at a time. */
    private static void run(int ms) {
        // Runs ms / 16 frames of 16 ms each and drops the remainder, so run(1456) advances exactly
        // 91 frames, which is 1456 ms.
        for (int i = 0; i < ms / 16; i++) shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(16));
    }

    @Test
    public void obliqueThrowFliesItsParabolaInRealTime() {
        ProjectileView view = open(); // 20 m/s at 45°, 9.81 m/s²
        // At 20 m/s and 45°: range v²·sin 2θ / g = 400 / 9.81 ≈ 40.77 m, flight time 2v·sin θ / g
        // ≈ 2.883 s, and top height (v·sin θ)² / 2g = 200 / 19.62 ≈ 10.19 m.
        assertEquals(400 / 9.81, view.range, 1e-4);
        assertEquals(2 * 20 * Math.sin(Math.PI / 4) / 9.81, view.duration, 1e-6);
        assertEquals(200 / (2 * 9.81), view.maxHeight, 1e-4);
        // The launch-height bar is disabled at 45° and, as the next test shows, enabled at 0°.
        assertFalse(control.heightSeekBar.isEnabled());
        assertTrue(view.verticalScale > 0 && view.horizontalScale > 0); // the axes are labelled

        control.startButton.performClick();
        // The animator runs for the flight time in milliseconds: 2.883 s becomes 2883.
        assertEquals(2883, view.animator.getDuration());
        run(1456); // half the flight: the top
        assertEquals(view.height / 10f, view.ballY, view.height / 50f);
        // At 1.456 s, vy = 14.142 − 9.81 · 1.456 ≈ −0.14 m/s, which is inside the 0.2 tolerance.
        assertEquals(0, view.velocityY, 0.2);
        run(1600);
        // 3056 ms in total exceeds the 2883 ms flight, so the animation has ended.
        assertFalse(view.animator.isRunning());
        assertEquals(-500, view.ballX, 0); // landed and hidden
        assertTrue(view.trailPoints.size() > 5);
        // Landing at launch height, the ball falls at the launch's vertical speed: −20 · sin 45° ≈
        // −14.14 m/s.
        assertEquals(-20 * Math.sin(Math.PI / 4), view.velocityY, 0.01);
    }

    @Test
    public void horizontalThrowStartsAtTheSetHeight() {
        ProjectileView view = open();
        control.angleSeekBar.setProgress(0);
        assertTrue(control.heightSeekBar.isEnabled());
        control.heightSeekBar.setProgress(44); // 45 m
        assertEquals(45, view.maxHeight, 0);
        // Fall time √(2h / g) = √(90 / 9.81) ≈ 3.03 s. The 20 m/s stays horizontal, so the range
        // is about 60.58 m.
        assertEquals(Math.sqrt(90 / 9.81), view.duration, 1e-6);
        assertEquals(20 * view.duration, view.range, 1e-6);
        assertEquals(0, view.velocityY, 0);
    }
}
