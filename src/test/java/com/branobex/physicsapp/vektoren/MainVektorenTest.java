/*
 * Opens the vector experiment under Robolectric and checks that the diagram's resultant length,
 * angle, end point and labels follow the control fragment's length and angle bars. Each
 * setProgress call is followed straight away by assertions on the view, so the test expects the
 * bar changes to update the view synchronously.
 */
package com.branobex.physicsapp.vektoren;

import static org.junit.Assert.assertEquals;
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

import unnamed.VectorDiagramView;
import unnamed.VectorExperimentFragment;

@RunWith(RobolectricTestRunner.class)
public class MainVektorenTest {

    @Test
    public void resultantFollowsLengthsAndAngles() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), MainVektoren.class);
        MainVektoren activity = Robolectric.buildActivity(MainVektoren.class, intent).setup().visible().get();
        // Runs the work queued on the main looper so that both fragments are attached before they
        // are looked up by id.
        shadowOf(Looper.getMainLooper()).idle();
        VectorControlFragment control = (VectorControlFragment) activity.getSupportFragmentManager().findFragmentById(R.id.fragment_control);
        VectorDiagramView view = ((VectorExperimentFragment) activity.getSupportFragmentManager().findFragmentById(R.id.fragment_experiment)).diagramView;

        // defaults: 250 at 0°, 100 at 90°
        assertEquals(90, view.resultantAngle, 1e-6);
        // √(250² + 100²) = √72500 ≈ 269.26, the value the resultant label is later expected to
        // show.
        assertEquals(Math.sqrt(250 * 250 + 100 * 100), view.resultantLength, 1e-6);
        assertEquals(view.centerX + 250, view.sumEndX, 0);
        assertEquals(view.centerY - 100, view.sumEndY, 0); // 90° points up on the screen
        // The label assertions come only after a full draw into a bitmap of the view's own size.
        view.draw(new Canvas(Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888)));
        assertTrue(view.vector1Text.toString().endsWith("Angle: 0°"));
        assertTrue(view.resultantText.toString().contains("Length: 269.26"));

        control.angleTwoBar.setProgress(180); // opposite directions
        assertEquals(180, view.resultantAngle, 1e-6);
        // Opposite vectors subtract: 250 − 100 = 150, in the direction of the second vector.
        assertEquals(150, view.resultantLength, 1e-6);

        control.sizeOneBar.setProgress(0); // only the blue vector is left
        assertEquals(100, view.resultantLength, 0);
        assertEquals(180, view.resultantAngle, 0);

        control.sizeOneBar.setProgress(100);
        control.sizeTwoBar.setProgress(100);
        control.angleOneBar.setProgress(30);
        control.angleTwoBar.setProgress(30); // one direction: the lengths add
        assertEquals(0, view.resultantAngle, 0);
        // Each size bar at progress 100 is expected to give a length of 100, so the parallel pair
        // sums to 200.
        assertEquals(200, view.resultantLength, 1e-6);
    }
}
