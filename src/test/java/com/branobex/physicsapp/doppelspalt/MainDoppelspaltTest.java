/*
 * Starts the double-slit activity and lets main-looper time pass so the waves animate by
 * themselves. It then moves the wavelength bar and the colour spinner and checks that both reach
 * the view, and that a new wavelength restarts the animation. Next it checks the fringe spacing
 * against d = λ·l/g and the screen intensity at the centre, one fringe out and halfway between.
 * Finally it presses reset and checks that the elapsed time and the λ marker are set back.
 */
package com.branobex.physicsapp.doppelspalt;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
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

import java.time.Duration;

import unnamed.DoppelspaltView;
import unnamed.GroupDoppelspalt;
import unnamed.RippleTankView;

@RunWith(RobolectricTestRunner.class)
public class MainDoppelspaltTest {

    @Test
    public void wavelengthBarSetsTheFringesAndResetRestartsTheWaves() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), MainDoppelspalt.class);
        MainDoppelspalt activity = Robolectric.buildActivity(MainDoppelspalt.class, intent).setup().visible().get();
        // 400 ms of looper time lets the animation draw some frames before the first checks.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(400));
        ControlFragment control = (ControlFragment) activity.getSupportFragmentManager().findFragmentById(R.id.fragment_control);
        DoppelspaltView view = ((GroupDoppelspalt) activity.getSupportFragmentManager()
                .findFragmentById(R.id.fragment_experiment)).experimentView;
        assertEquals(15, view.wavelength);
        assertTrue(view.frameCount > 0); // the waves run by themselves

        control.wavelengthSeekBar.setProgress(15);
        control.colorSpinner.setSelection(1);
        // Changing the bar's progress updates the view's wavelength directly; a bar progress of 15
        // gives a wavelength of 25.
        assertEquals(25, view.wavelength);
        assertEquals(0, view.frameCount); // a new wavelength starts the waves again
        // The spinner's position picks the palette at the same index in RippleTankView.PALETTES.
        assertArrayEquals(RippleTankView.PALETTES[1], view.palette);

        // d1 = λ·l/g: bright there and in the centre, dark halfway between
        double d1 = 0.025 * view.screenDistance() / DoppelspaltView.SLIT_DISTANCE;
        assertEquals(d1, view.fringeDistance(1), 1e-12);
        float centre = view.getWidth() / 2f;
        float d1px = (float) (d1 * view.pxPerMeter);
        // The centre is the brightest point, with an intensity of exactly 1.
        assertEquals(1, view.screenIntensity(centre), 1e-9);
        assertTrue(view.screenIntensity(centre + d1px) > 0.8);
        // Halfway between the centre and the first bright fringe, the intensity falls below 0.2.
        assertTrue(view.screenIntensity(centre + d1px / 2) < 0.2);

        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(400));
        assertTrue(view.elapsedTime > 0);
        LinearLayout root = (LinearLayout) control.getView();
        // The reset button is the first child of the third child of the control fragment's root
        // layout.
        Button reset = (Button) ((LinearLayout) root.getChildAt(2)).getChildAt(0);
        reset.performClick();
        assertEquals(0, view.elapsedTime, 0);
        // After reset, the λ marker's y position is computed again from yOrigin and pxPerMeter.
        assertEquals(view.yOrigin + 0.025 * view.pxPerMeter, view.lambdaYDistance, 1e-6);
    }
}
