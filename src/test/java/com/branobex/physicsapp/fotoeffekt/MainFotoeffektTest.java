/*
 * Checks that the photoelectric-effect screen emits electrons only when hc/λ exceeds the work
 * function plus the retarding energy e·U. The test drives the wavelength bar, the particle
 * checkbox, and the retarding-mode checkbox with its voltage bar on the control fragment, and
 * reads the cell view's flags back. Finally the looper runs for 16 s to count the child animations
 * that the running animator holds.
 */
package com.branobex.physicsapp.fotoeffekt;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;

import com.branobex.physicsapp.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;

import unnamed.PhotoelectricFragment;
import unnamed.PhotoelectricView;

@RunWith(RobolectricTestRunner.class)
public class MainFotoeffektTest {

    @Test
    public void electronsLeaveOnlyWhenThePhotonEnergyExceedsWorkFunctionAndRetardingEnergy() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), MainFotoeffekt.class);
        MainFotoeffekt activity = Robolectric.buildActivity(MainFotoeffekt.class, intent).setup().visible().get();
        shadowOf(Looper.getMainLooper()).idle();
        PhotoeffektControlFragment control = (PhotoeffektControlFragment) activity.getSupportFragmentManager()
                .findFragmentById(R.id.fragment_control);
        PhotoelectricView cell = ((PhotoelectricFragment) activity.getSupportFragmentManager()
                .findFragmentById(R.id.fragment_experiment)).photoelectricView;

        assertEquals(750, cell.wavelength); // hc/λ = 2.65e-19 J < W = 2.88e-19 J
        assertFalse(cell.emitsElectrons());
        // hc/λ at 400 nm is 1.986e-25 / 4e-7 ≈ 4.97e-19 J, above the 2.88e-19 J work function.
        control.wavelengthSeekBar.setProgress(20); // 400 nm: hc/λ = 4.97e-19 J
        assertTrue(cell.emitsElectrons());
        control.visibleParticleCheckBox.performClick();
        assertTrue(cell.animating);

        // The voltage bar stays hidden until retarding mode is switched on.
        assertEquals(View.INVISIBLE, control.voltageSeekBar.getVisibility());
        control.retardingMethodCheckBox.performClick();
        assertEquals(View.VISIBLE, control.voltageSeekBar.getVisibility());
        // 1 V adds e·U = 1.602e-19 J, so the 4.48e-19 J threshold is still below the 4.97e-19 J
        // photon energy.
        control.voltageSeekBar.setProgress(4); // 1 V: W + eU = 4.48e-19 J
        assertTrue(cell.voltageOn);
        assertEquals(1.0, cell.voltage, 0);
        assertTrue(cell.emitsElectrons());
        // At 3 V, e·U ≈ 4.81e-19 J lifts the threshold above the photon energy, so emission stops.
        control.voltageSeekBar.setProgress(12); // 3 V: W + eU = 7.69e-19 J
        assertFalse(cell.emitsElectrons());

        control.retardingMethodCheckBox.performClick(); // leaving the mode drops the voltage
        assertEquals(0, cell.voltage, 0);
        assertEquals(0, control.voltageSeekBar.getProgress());
        assertTrue(cell.emitsElectrons());

        // a cycle takes 2 s + 1 s + 2 s; each plays one photon and one electron
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(16));
        assertEquals(2, cell.movementAnimator.getChildAnimations().size());
    }
}
