/*
 * Starts each experiment activity under Robolectric with native graphics, drives its controls to
 * extreme settings and checks where the experiment view puts its readout text. TextCanvas replays
 * a view's onDraw and records a box for every string drawn with drawText(String, x, y, Paint),
 * plus the smallest text size used. assertLegible checks those boxes against the view bounds,
 * against each other and against a 12 dp floor. Where a view draws through a Layout, the checks
 * read that Layout's lines instead. For every screen configuration, the qualifiers are set before
 * the activity starts so that it builds its resources for that screen. A last test walks whole
 * view trees to compare each TextView's size with the textSize dimen.
 */
package com.branobex.physicsapp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.os.Looper;
import android.text.Layout;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;

import com.branobex.physicsapp.fadenstrahlrohr.BeamControlFragment;
import com.branobex.physicsapp.fadenstrahlrohr.MainFadenstrahlrohr;
import com.branobex.physicsapp.fotoeffekt.MainFotoeffekt;
import com.branobex.physicsapp.fotoeffekt.PhotoeffektControlFragment;
import com.branobex.physicsapp.leiterschleife.LeiterschleifeControlFragment;
import com.branobex.physicsapp.leiterschleife.MainLeiterschleife;
import com.branobex.physicsapp.millikan.MainMillikan;
import com.branobex.physicsapp.millikan.MillikanControlFragment;
import com.branobex.physicsapp.transformator.ControlFragment;
import com.branobex.physicsapp.transformator.MainTransformator;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.util.LinkedHashMap;
import java.util.Map;

import unnamed.ElectronHelixFragment;
import unnamed.ElectronHelixView;
import unnamed.LeiterschleifeFragment;
import unnamed.MillikanFragment;
import unnamed.OilDropView;
import unnamed.PhotoelectricFragment;
import unnamed.TransformerExperimentFragment;

/** The experiments' readouts stand whole inside their views, in portrait, on a small and a phone-sized screen; texts sized in sp are scaled for the display once. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ReadoutsTest {
    /**
     * Resource qualifier strings: 320×470 dp portrait at mdpi (density 1) and 360×640 dp portrait
     * at xhdpi (density 2). The checks therefore run at two sizes and two densities.
     */
    private static final String[] SCREENS = {"w320dp-h470dp-port-mdpi", "w360dp-h640dp-port-xhdpi"};

    /** Keeps where each line drawn with drawText stands, and the smallest text size. */
    static class TextCanvas extends Canvas {
        /**
         * Keyed by the drawn string, so a string drawn twice keeps only its last box.
         * LinkedHashMap keeps the draw order for the pairwise overlap loop.
         */
        final Map<String, RectF> lines = new LinkedHashMap<>();
        /**
         * Starts at MAX_VALUE so the first drawText sets it. If nothing goes through drawText, it
         * stays there.
         */
        float smallest = Float.MAX_VALUE;

        TextCanvas(View view) {
            // The bitmap matches the view's laid-out size in pixels, so the view must already be
            // measured. Bitmap.createBitmap throws on a zero width or height.
            super(Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888));
            // Runs the view's drawing into this canvas inside the constructor, so lines and
            // smallest are filled by the time the constructor returns.
            view.draw(this);
        }

        /**
         * Only this drawText overload is recorded. super is not called, so the text is measured
         * but never painted into the bitmap.
         */
        @Override
        public void drawText(String text, float x, float y, Paint paint) {
            float width = paint.measureText(text);
            // Right-aligned text ends at x. With x = 300 and a width of 80, the box runs from 220
            // to 300.
            float left = paint.getTextAlign() == Paint.Align.RIGHT ? x - width : x;
            // ascent() is negative, so the box spans from above the baseline to below it. With a
            // baseline at 100, ascent -30 and descent 8, top is 70 and bottom is 108.
            lines.put(text, new RectF(left, y + paint.ascent(), left + width, y + paint.descent()));
            // getTextSize is in pixels, so sp sizes have already been scaled for the current
            // density.
            smallest = Math.min(smallest, paint.getTextSize());
        }
    }

    private static <T extends AppCompatActivity> T start(Class<T> type) {
        // setup() runs create, start, resume and post-create, and visible() attaches the window so
        // that the views get a real layout size.
        T activity = Robolectric.buildActivity(type, new Intent(RuntimeEnvironment.getApplication(), type)).setup().visible().get();
        // Runs the tasks posted to the paused main looper, such as layout passes, before the test
        // reads any view.
        shadowOf(Looper.getMainLooper()).idle();
        return activity;
    }

    private static Fragment fragment(AppCompatActivity activity, int id) {
        // The fragment is looked up by its container id; callers cast it to the type they expect.
        return activity.getSupportFragmentManager().findFragmentById(id);
    }

    private static void assertInside(View view, RectF line) {
        // Bounds are in view-local pixels, with both edges inclusive. The message is the box
        // itself, so a failure shows which line left the view.
        assertTrue(line.toString(), line.left >= 0 && line.right <= view.getWidth() && line.top >= 0 && line.bottom <= view.getHeight());
    }

    /** Every line inside the view, none over another, at 12 dp or more. */
    private static TextCanvas assertLegible(View view) {
        TextCanvas canvas = new TextCanvas(view);
        RectF[] lines = canvas.lines.values().toArray(new RectF[0]);
        // Compares every pair once. RectF.intersects uses strict comparisons, so boxes that only
        // touch at an edge still pass.
        for (int i = 0; i < lines.length; i++) {
            assertInside(view, lines[i]);
            for (int j = i + 1; j < lines.length; j++) {
                assertFalse(RectF.intersects(lines[i], lines[j]));
            }
        }
        // 12 dp in pixels is 12 at mdpi and 24 at xhdpi.
        assertTrue(canvas.smallest >= 12 * view.getResources().getDisplayMetrics().density);
        return canvas;
    }

    @Test
    public void transformerAndConductorLoopDrawTheirValuesAtTheDisplaysDensity() {
        for (String screen : SCREENS) {
            // Must come before start, so the new activity is created with this screen's
            // configuration.
            RuntimeEnvironment.setQualifiers(screen);
            MainTransformator transformer = start(MainTransformator.class);
            ControlFragment control = (ControlFragment) fragment(transformer, R.id.fragment_control);
            // Primary winding at its minimum and the other three bars at their maximum, then
            // exactly six readout lines are expected.
            control.primaryWindingSeekBar.setProgress(0);
            control.secondaryWindingSeekBar.setProgress(control.secondaryWindingSeekBar.getMax());
            control.primaryVoltageSeekBar.setProgress(control.primaryVoltageSeekBar.getMax());
            control.primaryCurrentSeekBar.setProgress(control.primaryCurrentSeekBar.getMax());
            // The fragment's model field is the view that draws the transformer readouts.
            assertEquals(6, assertLegible(((TransformerExperimentFragment) fragment(transformer, R.id.fragment_experiment)).model).lines.size());

            MainLeiterschleife loop = start(MainLeiterschleife.class);
            LeiterschleifeControlFragment loopControl = (LeiterschleifeControlFragment) fragment(loop, R.id.fragment_control);
            // One step below the bar's maximum gives the flux value expected below.
            loopControl.seekBar.setProgress(loopControl.seekBar.getMax() - 1);
            TextCanvas values = assertLegible(((LeiterschleifeFragment) fragment(loop, R.id.fragment_experiment)).leiterschleifeView);
            // The whole line must match: label, colon, value and unit, each separated by a single
            // space.
            assertTrue(values.lines.containsKey(loop.getString(R.string.exp_magnetic_flux) + ": 0.000495 "
                    + loop.getString(R.string.unit_V_s))); // Φ = 24.75 mT · 0.02 m², rounded as the other values
        }
    }

    @Test
    public void fineBeamTubePhotoEffectAndMillikanFitTheirTexts() {
        for (String screen : SCREENS) {
            RuntimeEnvironment.setQualifiers(screen);
            MainFadenstrahlrohr tube = start(MainFadenstrahlrohr.class);
            BeamControlFragment beam = (BeamControlFragment) fragment(tube, R.id.fragment_control);
            beam.voltageBar.setProgress(beam.voltageBar.getMax());
            // Voltage at the maximum and this current together set the beam radius shown in the
            // readout.
            beam.currentBar.setProgress(93); // 2.325 A
            ElectronHelixView helix = ((ElectronHelixFragment) fragment(tube, R.id.fragment_experiment)).helixView;
            // Only boxes from drawText(String, …) are checked here; the helix readout itself is
            // checked through its textLayout below.
            for (RectF line : new TextCanvas(helix).lines.values()) {
                assertInside(helix, line);
            }
            // radius, voltage and current: three lines, none wrapped, in the lowest third
            assertEquals(2, helix.textLayout.getLineForOffset(helix.builder.length() - 1));
            // getLineBottom counts from the layout's own top, so this limits the height of the
            // three lines to a third of the view, wherever the layout is drawn.
            assertTrue(helix.textLayout.getLineBottom(2) <= helix.getHeight() / 3f);
            // With a view 720 px wide, each line may be at most 702 px.
            assertNarrower(helix.textLayout, helix.getWidth() * 39 / 40f);

            MainFotoeffekt photo = start(MainFotoeffekt.class);
            PhotoeffektControlFragment light = (PhotoeffektControlFragment) fragment(photo, R.id.fragment_control);
            // Longest-wavelength setting; only the lines that begin with the wavelength label must
            // stay inside the cell view.
            light.wavelengthSeekBar.setProgress(light.wavelengthSeekBar.getMax());
            View cell = ((PhotoelectricFragment) fragment(photo, R.id.fragment_experiment)).photoelectricView;
            String wavelength = photo.getString(R.string.exp_wavelength);
            for (Map.Entry<String, RectF> line : new TextCanvas(cell).lines.entrySet()) {
                if (line.getKey().startsWith(wavelength)) {
                    assertInside(cell, line.getValue());
                }
            }

            MainMillikan millikan = start(MainMillikan.class);
            MillikanControlFragment plates = (MillikanControlFragment) fragment(millikan, R.id.fragment_control);
            plates.voltageSeekBar.setProgress(127); // -12.3 V
            // Turning on the hidden values and spraying a drop adds more text to the readout
            // before it is measured.
            plates.hiddenValuesCheckBox.performClick();
            plates.sprayButton.performClick();
            OilDropView drop = ((MillikanFragment) fragment(millikan, R.id.fragment_experiment)).oilDropView;
            // The recorded lines are not used; only the draw of the oil-drop view is needed here.
            new TextCanvas(drop);
            // constants, voltage and the hidden values, left of the plates
            assertNarrower(drop.textLayout, drop.plotLeft - drop.width / 120f);
        }
    }

    /** Each text of a view tree at most the textSize dimen, which is in sp; a spinner's items keep their own size. */
    private static void assertScaledOnce(View view, float textSize, String screen) {
        // TextView also covers its subclasses, such as Button and EditText, so their sizes are
        // checked too.
        if (view instanceof TextView) {
            assertTrue(screen + ": " + ((TextView) view).getText(), ((TextView) view).getTextSize() <= textSize);
        } else if (view instanceof ViewGroup && !(view instanceof Spinner)) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                assertScaledOnce(((ViewGroup) view).getChildAt(i), textSize, screen);
            }
        }
    }

    @Test
    @Config(qualifiers = "xhdpi")
    public void controlPanelsOverlaysAndTextScreensScaleTheTextSizeOnce() throws Exception {
        // Class names relative to the app package: one for each experiment, plus three text
        // screens.
        String[] screens = {"beschleunigung.MainBeschleunigung", "impuls.MainImpuls", "federpendel.MainFederpendel",
                "vektoren.MainVektoren", "kreisbahn.MainKreisbahn", "wurf.MainWurf", "wellenwanne.MainWellenwanne",
                "doppelspalt.MainDoppelspalt", "fotoeffekt.MainFotoeffekt", "millikan.MainMillikan",
                "fadenstrahlrohr.MainFadenstrahlrohr", "elektronenbeugung.MainElektronenbeugung",
                "leiterschaukel.MainLeiterschaukel", "ringversuch.MainRingversuch", "leiterschleife.MainLeiterschleife",
                "generator.MainGenerator", "transformator.MainTransformator", "ui.About", "ui.Credits", "ui.LegalNotice"};
        for (String screen : screens) {
            // asSubclass fails at once if a named class is not an AppCompatActivity.
            AppCompatActivity activity = start(Class.forName("com.branobex.physicsapp." + screen).asSubclass(AppCompatActivity.class));
            // getDimensionPixelSize rounds the sp dimension to whole pixels at the xhdpi density
            // set above.
            float textSize = activity.getResources().getDimensionPixelSize(R.dimen.textSize);
            assertEquals(32, textSize, 0); // 16 sp at density 2
            // android.R.id.content is the parent of the activity's own layout, so the whole screen
            // content is walked.
            assertScaledOnce(activity.findViewById(android.R.id.content), textSize, screen);
        }
    }

    private static void assertNarrower(Layout layout, float width) {
        for (int i = 0; i < layout.getLineCount(); i++) {
            // Every line's width counts, including the last one; the failure message is the
            // layout's whole text.
            assertTrue(layout.getText().toString(), layout.getLineWidth(i) <= width);
        }
    }
}
