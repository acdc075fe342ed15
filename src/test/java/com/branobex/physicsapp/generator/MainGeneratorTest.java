/*
 * Checks the generator screen's overlay text, its Pause/Reset button, and how a speed drag ends a
 * pause. Each test builds the activity through start, which also calls onSurfaceChanged on a
 * ModelRenderer of the view so the models load without a real GL host. The view measures its ticks
 * by wall-clock time, so run sleeps before letting the main looper run. The expected voltage is
 * recomputed from the view's own elapsedTime.
 */
package com.branobex.physicsapp.generator;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.widget.Button;
import android.widget.SeekBar;
import android.widget.TableLayout;
import android.widget.TableRow;

import com.branobex.physicsapp.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.math.BigDecimal;
import java.time.Duration;

import unnamed.InductionFragment;
import unnamed.InductionView;

@RunWith(RobolectricTestRunner.class)
public class MainGeneratorTest {
    private MainGenerator activity;
    private InductionView view;
    private GeneratorControlFragment control;

    private void start() {
        activity = Robolectric.buildActivity(MainGenerator.class,
                new Intent(RuntimeEnvironment.getApplication(), MainGenerator.class)).setup().visible().get();
        view = ((InductionFragment) activity.getSupportFragmentManager().findFragmentById(R.id.fragment_experiment)).inductionView;
        control = (GeneratorControlFragment) activity.getSupportFragmentManager().findFragmentById(R.id.fragment_control);
        // The GL host's part: the surface gets its size, which loads the models.
        view.new ModelRenderer().onSurfaceChanged(null, 480, 800);
    }

    /** The view times its ticks by the wall clock, so real time passes before the next tick. */
    private static void run(long millis) throws InterruptedException {
        Thread.sleep(millis);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(40));
    }

    private Button button() {
        // The Pause/Reset button is the first cell of the second row of the control fragment's
        // TableLayout.
        return (Button) ((TableRow) ((TableLayout) control.getView()).getChildAt(1)).getChildAt(0);
    }

    private String overlay() {
        return view.infoText.getText().toString();
    }

    /** U_ind = 1000 * B * A * ω * sin(ωt) in mV, B = 0.2 T, A = 25 cm², rounded to 2 places. */
    private static String voltage(double omega, double t) {
        // B·A = 0.2 T · 0.0025 m² = 0.0005, and the factor 1000 gives mV. For example, ω = π/2 and
        // t = 0.3 s give 0.785 · sin(0.471) ≈ 0.357, printed as "0.36 mV" after HALF_UP rounding
        // and float's toString.
        return new BigDecimal(1000 * 0.0005 * omega * Math.sin(omega * t)).setScale(2, BigDecimal.ROUND_HALF_UP).floatValue() + " mV";
    }

    @Test
    public void overlayShowsTheInducedVoltageForTheSetSpeed() throws InterruptedException {
        start();
        control.velocitySeekBar.setProgress(65); // 90 °/s
        run(300);
        assertTrue(overlay(), overlay().startsWith("ω: 0.5π rad/s\nFlux density B: 0.2 T\nArea A: 25.0 cm²\n\n"));
        assertTrue(view.elapsedTime >= 0.3f);
        // The expected text is computed from the elapsedTime the view holds, so the check does not
        // depend on exact timing.
        assertTrue(overlay(), overlay().endsWith("Induced voltage: " + voltage(Math.PI / 2, view.elapsedTime)));
        assertFalse(overlay().endsWith(" 0.0 mV"));
    }

    @Test
    public void pauseFreezesTheArmatureAndResetStartsAgain() throws InterruptedException {
        start();
        run(300);
        button().performClick();
        assertEquals("Reset", button().getText().toString());
        run(0); // the tick that sees the pause is the last one
        float frozen = view.elapsedTime;
        String text = overlay();
        run(100);
        // Neither elapsedTime nor the overlay text may change over a further 100 ms of wall-clock
        // time while paused.
        assertEquals(frozen, view.elapsedTime, 0);
        assertEquals(text, overlay());

        button().performClick();
        assertEquals("Pause", button().getText().toString());
        run(0);
        // Reset restarts from zero, so the single new tick leaves elapsedTime below the frozen
        // value.
        assertTrue(view.elapsedTime < frozen); // started again from t = 0
        assertFalse(view.paused);
    }

    @Test
    public void draggingTheSpeedWhilePausedLeavesItRunningAsTheButtonSays() throws InterruptedException {
        start();
        button().performClick(); // paused, the button offers Reset
        // The listener is called by hand because setProgress alone does not fire the start and
        // stop tracking callbacks.
        SeekBar.OnSeekBarChangeListener drag = shadowOf(control.velocitySeekBar).getOnSeekBarChangeListener();
        drag.onStartTrackingTouch(control.velocitySeekBar);
        control.velocitySeekBar.setProgress(335); // 360 °/s
        drag.onStopTrackingTouch(control.velocitySeekBar);
        // Releasing the bar while paused resumes the view, and the label switches back to Pause.
        assertEquals("Pause", button().getText().toString());
        run(100);
        assertFalse(view.paused);
        assertTrue(overlay(), overlay().startsWith("ω: 2.0π rad/s"));
    }

    @Test
    public void aSecondVisitRunsItsOwnOverlayAtTheLowestSpeed() throws InterruptedException {
        start();
        activity.finish();
        start(); // the new view takes the models over from the first one
        run(100);
        // 25 °/s is about 0.1389π rad/s, which the overlay shows rounded as 0.14π.
        assertTrue(overlay(), overlay().startsWith("ω: 0.14π rad/s")); // 25 °/s before the bar is moved
        assertTrue(overlay(), overlay().endsWith("Induced voltage: " + voltage(Math.toRadians(25), view.elapsedTime)));
    }
}
