/*
 * Checks that the circular-path screen's ball turns with the chosen radius and period, and that
 * the period survives a screen rebuild. The experiment view is drawn onto offscreen bitmaps to
 * refresh its values, and its animator's duration in milliseconds mirrors the period. A layout to
 * a new size must replace the running turn animator.
 */
package com.branobex.physicsapp.kreisbahn;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.animation.ValueAnimator;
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
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;

import unnamed.PendulumFragment;
import unnamed.PendulumView;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE) // bitmaps drawn at the edge
public class MainKreisbahnTest {

    private static PendulumView view(MainKreisbahn activity) {
        return ((PendulumFragment) activity.getSupportFragmentManager().findFragmentById(R.id.fragment_experiment)).pendulumView;
    }

    private static void draw(PendulumView view) {
        // Draws onto a bitmap of the view's own size, so its drawing code runs outside a real
        // window.
        view.draw(new Canvas(Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888)));
    }

    @Test
    public void ballCirclesWithTheSetRadiusAndPeriod() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), MainKreisbahn.class);
        ActivityController<MainKreisbahn> controller = Robolectric.buildActivity(MainKreisbahn.class, intent).setup().visible();
        shadowOf(Looper.getMainLooper()).idle();
        PendulumView view = view(controller.get());
        draw(view); // the first frame, at the period bar's start of 1.0 s
        assertEquals(1.0, view.frequency, 0);
        assertEquals(1000, view.animator.getDuration());

        CircularPathControlFragment control = (CircularPathControlFragment) controller.get().getSupportFragmentManager().findFragmentById(R.id.fragment_control);
        control.radiusSeekBar.setProgress(100); // 250 m
        control.periodSeekBar.setProgress(30); // 4.0 s, applied when the bar is let go
        // setProgress does not call the tracking callbacks, so the release is delivered by hand to
        // apply the 4.0 s period.
        shadowOf(control.periodSeekBar).getOnSeekBarChangeListener().onStopTrackingTouch(control.periodSeekBar);
        assertEquals(4000, view.animator.getDuration());
        control.showVectorsCheckBox.performClick();
        assertTrue(view.showArrows);
        draw(view);
        assertEquals(0.25, view.frequency, 0);
        // f = 1/4 s = 0.25 Hz, ω = 2π·f = π/2 rad/s, and v = r·ω = 250·π/2 ≈ 392.7 m/s.
        assertEquals(Math.PI / 2, view.angularVelocity, 1e-9);
        assertEquals(250 * Math.PI / 2, view.tangentialVelocity, 1e-9);
        assertTrue(view.infoText.toString().contains("Angular velocity:  0.5π rad/s"));

        control.periodSeekBar.setProgress(15); // 2.5 s, kept when the screen is rebuilt
        // This bar is never released, yet the 2500 ms duration appears after the rebuild.
        controller.recreate();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(2500, view(controller.get()).animator.getDuration());

        PendulumView pendulum = view(controller.get());
        // Each call shrinks the current height by another 10 px, so the second call is also a new
        // size.
        pendulum.layout(0, 0, pendulum.getWidth(), pendulum.getHeight() - 10); // a new size starts a new turn
        ValueAnimator turn = pendulum.animator;
        pendulum.layout(0, 0, pendulum.getWidth(), pendulum.getHeight() - 10); // and ends the one before
        // The animator taken between the two layouts must be stopped while the new one runs.
        assertFalse(turn.isStarted());
        assertTrue(pendulum.animator.isStarted());
    }
}
