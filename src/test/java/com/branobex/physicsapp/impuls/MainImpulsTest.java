/*
 * Checks elastic and inelastic car collisions on the momentum screen, including the vibration on
 * impact. The instrumented packages let the view's wall-clock reads follow the test clock, so
 * idling the main looper for a number of seconds moves the cars that far. open builds the
 * activity, stores the control fragment in a field and returns the collision view.
 */
package com.branobex.physicsapp.impuls;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.os.Vibrator;
import android.preference.PreferenceManager;

import com.branobex.physicsapp.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.time.Duration;

import unnamed.CollisionFragment;
import unnamed.CollisionView;

@RunWith(RobolectricTestRunner.class)
@Config(instrumentedPackages = {"unnamed", "com.branobex.physicsapp.impuls"}) // System.currentTimeMillis follows the test clock
public class MainImpulsTest {

    private ImpulsControlFragment control;

    private CollisionView open() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), MainImpuls.class);
        MainImpuls activity = Robolectric.buildActivity(MainImpuls.class, intent).setup().visible().get();
        shadowOf(Looper.getMainLooper()).idle();
        control = (ImpulsControlFragment) activity.getSupportFragmentManager().findFragmentById(R.id.fragment_control);
        return ((CollisionFragment) activity.getSupportFragmentManager().findFragmentById(R.id.fragment_experiment)).collisionView;
    }

    private Vibrator vibrator() {
        return (Vibrator) RuntimeEnvironment.getApplication().getSystemService(Context.VIBRATOR_SERVICE);
    }

    @Test
    public void elasticCollisionExchangesMomentum() {
        CollisionView view = open();
        // defaults 40 kg at 10 m/s and 50 kg at -40 m/s, both coming in from outside
        assertEquals(-80, view.leftCar.x, 0);
        assertEquals(view.viewWidth + 100, view.rightCar.x, 0);
        control.startButton.performClick();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        assertTrue(view.collided);
        // Elastic: v1' = ((m1−m2)v1 + 2m2v2)/(m1+m2) = (−100 − 4000)/90 ≈ −45.56 and v2' = (−400 +
        // 800)/90 ≈ 4.44. They are compared with zero tolerance, so the view must hold them
        // rounded to hundredths.
        assertEquals(-45.56f, view.leftNewVelocity, 0);
        assertEquals(4.44f, view.rightNewVelocity, 0);
        // The total momentum of 400 − 2000 = −1600 kg·m/s is kept up to the rounding, allowed here
        // as 0.5.
        assertEquals(40 * 10 - 50 * 40, view.leftMomentum + view.rightMomentum, 0.5);
        // In this test no preference is written, and the impact vibrates for 100 ms.
        assertEquals(100, shadowOf(vibrator()).getMilliseconds());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(60));
        assertFalse(view.running); // both cars have left the screen
    }

    @Test
    public void inelasticCollisionJoinsTheCarsAndKeepsTheLostEnergy() {
        // Written and committed before open, so the new activity already sees it.
        PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication())
                .edit().putBoolean("vibration_switch", true).commit();
        CollisionView view = open();
        // This click switches the collision to the inelastic mode.
        control.elasticSwitch.performClick();
        control.massLeftSeekBar.setProgress(0); // 20 kg
        control.velocityRightSeekBar.setProgress(0); // standing still
        assertEquals(view.viewWidth - 3 * 50, view.rightX, 0); // 3 × mass inside the right edge
        control.startButton.performClick();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(30));
        assertTrue(view.collided && view.leftCar.joined);
        // The joined cars share v' = m1v1/(m1+m2) = 200/70 ≈ 2.857 m/s.
        assertEquals(20 * 10 / 70f, view.leftNewVelocity, 0.005);
        assertEquals(view.leftNewVelocity, view.rightNewVelocity, 0);
        // Lost kinetic energy ½·m1m2/(m1+m2)·(v1−v2)² = 0.5 · 20 · 50 / 70 · 100 ≈ 714.29 J.
        assertEquals(0.5 * 20 * 50 / 70 * 100, view.internalEnergy, 1e-3);
        assertEquals(0, shadowOf(vibrator()).getMilliseconds()); // vibration switched off
    }
}
