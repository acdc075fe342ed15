/*
 * Checks that the electron-diffraction screen turns its slider settings into a wavelength and ring
 * radii. The activity is built and shown under Robolectric, the main looper is drained, and the
 * control fragment and experiment view are taken from the fragment manager. After that, slider
 * changes are read back from the view with no further idling, so the view must update as each bar
 * moves.
 */
package com.branobex.physicsapp.elektronenbeugung;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;

import com.branobex.physicsapp.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import unnamed.ElektronenbeugungView;
import unnamed.GroupElektronenbeugung;

@RunWith(RobolectricTestRunner.class)
public class MainElektronenbeugungTest {

    @Test
    public void barsGiveTheWavelengthAndTheRingRadii() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), MainElektronenbeugung.class);
        MainElektronenbeugung activity = Robolectric.buildActivity(MainElektronenbeugung.class, intent).setup().visible().get();
        shadowOf(Looper.getMainLooper()).idle();
        ControlFragment control = (ControlFragment) activity.getSupportFragmentManager().findFragmentById(R.id.fragment_control);
        ElektronenbeugungView view = ((GroupElektronenbeugung) activity.getSupportFragmentManager()
                .findFragmentById(R.id.fragment_experiment)).experimentView;
        // no voltage: no wave and no ring (and no division by zero)
        assertEquals(0, view.wavelength(), 0);
        assertEquals(0, view.ringRadius(0), 0);

        control.voltageSeekBar.setProgress(100);   // 1000 V
        control.distanceSeekBar.setProgress(250);  // 0.5 m
        control.kSeekBar.setProgress(2);
        // De Broglie wavelength λ = h/√(2·m·e·U) at U = 1000 V: √(2.919e-46) ≈ 1.7085e-23, so λ ≈
        // 3.878e-11 m.
        double lambda = 6.62607015e-34 / Math.sqrt(2 * 9.10938356e-31 * 1.602176634e-19 * 1000);
        assertEquals(3.878e-11, lambda, 1e-14);
        assertEquals(lambda, view.wavelength(), 1e-20);
        assertEquals(0.5, view.distance, 1e-12);
        // Radius = λ·L·k/d: 3.878e-11 · 0.5 · 2 / 2.13e-10 ≈ 0.182 m for the first ring, and the
        // smaller spacing of the second ring gives about 0.315 m.
        assertEquals(lambda * 0.5 * 2 / 2.13e-10, view.ringRadius(0), 1e-12);
        assertEquals(lambda * 0.5 * 2 / 1.23e-10, view.ringRadius(1), 1e-12);
    }
}
