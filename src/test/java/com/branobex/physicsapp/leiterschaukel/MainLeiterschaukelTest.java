/*
 * Checks that the conductor-swing screen moves its rod and induced voltage in real time, and that
 * its button stops and resumes that time. The button is the first child of the control fragment's
 * LinearLayout, and it switches its label between Stop and Resume.
 */
package com.branobex.physicsapp.leiterschaukel;

import static org.junit.Assert.assertEquals;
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

import unnamed.LeiterschaukelFragment;
import unnamed.LeiterschaukelView;

@RunWith(RobolectricTestRunner.class)
public class MainLeiterschaukelTest {

    private static void idle(long millis) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    @Test
    public void rodSwingsWithItsVoltageAndStopResumes() {
        MainLeiterschaukel activity = Robolectric.buildActivity(MainLeiterschaukel.class,
                new Intent(RuntimeEnvironment.getApplication(), MainLeiterschaukel.class)).setup().visible().get();
        LeiterschaukelView view = ((LeiterschaukelFragment) activity.getSupportFragmentManager()
                .findFragmentById(R.id.fragment_experiment)).leiterschaukelView;
        Button button = (Button) ((LinearLayout) activity.getSupportFragmentManager()
                .findFragmentById(R.id.fragment_control).getView()).getChildAt(0);

        idle(250);
        assertEquals(0.25f, view.time, 0.041);
        // U = B * l * v with v = x̂ * 2π/T * cos(2πt/T), B = 0.1 T, l = 0.1 m, x̂ = 0.05 m, T = 2 s
        double v = 0.05 * Math.PI * Math.cos(Math.PI * view.time);
        assertEquals(v, view.velocity, 1e-6);
        assertEquals(0.01 * v, view.inducedVoltage, 1e-7);

        button.performClick();
        assertEquals("Resume", button.getText().toString());
        float stopped = view.time;
        idle(500);
        // No time passes while stopped, even over 500 ms of looper time.
        assertEquals(stopped, view.time, 0);

        button.performClick();
        assertEquals("Stop", button.getText().toString());
        idle(500);
        // After resuming, time goes on from where it stopped rather than jumping ahead by the
        // stopped span.
        assertEquals(stopped + 0.5f, view.time, 0.041);
    }
}
