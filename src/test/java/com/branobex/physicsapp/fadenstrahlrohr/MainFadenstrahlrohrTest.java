/*
 * Checks that the fine-beam tube screen derives the electron orbit radius from the accelerating
 * voltage and the coil current. Sliders and checkboxes on the control fragment are set, the tube
 * view is drawn once onto an offscreen bitmap, and its fields are then compared with r =
 * √(2mU/e)/B.
 */
package com.branobex.physicsapp.fadenstrahlrohr;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;

import com.branobex.physicsapp.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import unnamed.ElectronHelixFragment;
import unnamed.ElectronHelixView;

@RunWith(RobolectricTestRunner.class)
public class MainFadenstrahlrohrTest {

    @Test
    public void voltageAndCoilCurrentGiveTheOrbitRadius() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), MainFadenstrahlrohr.class);
        MainFadenstrahlrohr activity = Robolectric.buildActivity(MainFadenstrahlrohr.class, intent).setup().visible().get();
        shadowOf(Looper.getMainLooper()).idle();
        BeamControlFragment control = (BeamControlFragment) activity.getSupportFragmentManager().findFragmentById(R.id.fragment_control);
        ElectronHelixView tube = ((ElectronHelixFragment) activity.getSupportFragmentManager()
                .findFragmentById(R.id.fragment_experiment)).helixView;

        control.voltageBar.setProgress(200);
        control.currentBar.setProgress(40); // 40 · 0.025 A
        // The position bar starts disabled, and after both the electron box and the magnetic-field
        // box are clicked it is enabled.
        assertFalse(control.positionBar.isEnabled());
        control.electronCheckBox.performClick();
        control.magneticFieldCheckBox.performClick();
        assertTrue(control.positionBar.isEnabled());
        control.positionBar.setProgress(89);
        // A full draw onto a bitmap of the view's own size runs its drawing code before the fields
        // are read.
        tube.draw(new Canvas(Bitmap.createBitmap(tube.getWidth(), tube.getHeight(), Bitmap.Config.ARGB_8888)));

        assertEquals(1.0, tube.electronCurrent, 1e-12);
        assertTrue(tube.showElectron);
        assertTrue(tube.showMagneticField);
        assertEquals(90, tube.angleLimit);
        // r = √(2mU/e)/B with B = (4/5)^(3/2)·μ0·n·I/R, n = 130, R = 0.15 m
        double b = Math.pow(0.8, 1.5) * 1.25663706212e-6 * 130 * 1.0 / 0.15;
        // With I = 1.0 A, B ≈ 0.7155 · 1.0891e-3 ≈ 7.793e-4 T, and √(2mU/e) ≈ 4.769e-5 at 200 V,
        // so r ≈ 0.0612 m.
        double r = Math.sqrt(2 * 9.10938356e-31 * 200 / 1.602176634e-19) / b;
        assertEquals(0.0612, r, 1e-4);
        assertEquals(r, tube.correctedRadius, 1e-9);
    }
}
