package com.branobex.physicsapp.leiterschleife;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.widget.Button;
import android.widget.SeekBar;
import android.widget.TableLayout;
import android.widget.TableRow;

import com.branobex.physicsapp.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;

import unnamed.LeiterschleifeFragment;
import unnamed.LeiterschleifeView;

@RunWith(RobolectricTestRunner.class)
public class MainLeiterschleifeTest {
    private LeiterschleifeView view;
    private LeiterschleifeControlFragment control;

    @Before
    public void start() {
        MainLeiterschleife activity = Robolectric.buildActivity(MainLeiterschleife.class,
                new Intent(RuntimeEnvironment.getApplication(), MainLeiterschleife.class)).setup().visible().get();
        view = ((LeiterschleifeFragment) activity.getSupportFragmentManager()
                .findFragmentById(R.id.fragment_experiment)).leiterschleifeView;
        control = (LeiterschleifeControlFragment) activity.getSupportFragmentManager().findFragmentById(R.id.fragment_control);
    }

    private static void idle(long millis) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    /** "Steady change of A" is the first button of the button row, "of B" the second. */
    private Button button(int index) {
        TableLayout buttons = (TableLayout) ((TableLayout) control.getView()).getChildAt(1);
        return (Button) ((TableRow) buttons.getChildAt(0)).getChildAt(index);
    }

    @Test
    public void steadyChangeOfBInducesMinusADeltaBOverDeltaT() {
        assertEquals(2.25f, view.fluxDensity, 0);
        assertEquals("Steady change of B", button(1).getText().toString());
        button(1).performClick();
        idle(400);
        assertEquals((control.seekBar.getProgress() + 4) / 4f, view.fluxDensity, 0);
        assertTrue(view.fluxDensity > 4.5f);
        // half the 20 cm loop is in the field: A = 0.02 m²; B rises 0.25 mT per 40 ms
        assertEquals(-0.02 * 6.25, view.inducedVoltage, 1e-4);

        idle(4000); // the bar reaches its end and the change stops
        assertEquals(96, control.seekBar.getProgress());
        assertEquals(0, view.inducedVoltage, 0);
    }

    @Test
    public void steadyChangeOfAPullsTheLoopInAndOutlastsTheBar() throws InterruptedException {
        button(0).performClick();
        assertNotNull(view.animationState);
        idle(40);
        // U = -B * ΔA/Δt = -2.25 mT * 0.2 m * 2 cm/s, in mV
        assertEquals(-2.25 * 0.2 * 0.02, view.inducedVoltage, 1e-6);

        // Touching and releasing the B bar stops the B animation only.
        SeekBar.OnSeekBarChangeListener drag = shadowOf(control.seekBar).getOnSeekBarChangeListener();
        drag.onStartTrackingTouch(control.seekBar);
        drag.onStopTrackingTouch(control.seekBar);
        float offset = view.offset;
        Thread.sleep(200); // the loop moves by the wall clock
        idle(40);
        assertNotNull(view.animationState);
        assertTrue(view.offset > offset);

        view.offset = LeiterschleifeView.LOOP_SIZE; // all inside: the next tick ends the change
        idle(40);
        assertNull(view.animationState);
        assertEquals(0, view.inducedVoltage, 0);
    }
}
