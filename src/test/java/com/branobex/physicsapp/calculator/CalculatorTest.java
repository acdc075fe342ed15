/*
 * Drives the formula calculator the way a user does. Each test starts it from the intent an
 * experiment menu builds, taps quantity cards with synthetic touch events, types values into the
 * input dialog and presses Calculate. Solving happens off the main thread, so calculate polls the
 * activity's started intents until the result screen's Intent appears. Tests that check the page
 * itself build CalculatorResult from that Intent. Before each test the first-run flag is set to
 * false, so the tour stays out of the way unless a test removes it. Main-looper time is moved
 * forward in small steps after each action, so posted work runs.
 */
package com.branobex.physicsapp.calculator;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.cardview.widget.CardView;
import androidx.core.graphics.ColorUtils;
import androidx.preference.PreferenceManager;

import com.branobex.physicsapp.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

import unnamed.ExperimentMenu;

@RunWith(RobolectricTestRunner.class)
public class CalculatorTest {

    /**
     * The app's default preferences hold the FirstRun_Calculator flag that the tour test reads
     * back.
     */
    private SharedPreferences preferences() {
        return PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication());
    }

    @Before
    public void tourSeen() {
        // commit() writes at once, so the flag is stored before the activity starts; false means
        // the tour has been seen.
        preferences().edit().putBoolean("FirstRun_Calculator", false).commit();
    }

    private static void idle(long millis) {
        // Moves the paused main looper's clock forward and runs every task due within that time.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    /** Starts the calculator as an experiment's menu does. */
    private static Calculator start(String experiment) {
        // Builds the same Intent an experiment's menu would build for its calculator item.
        Intent intent = ExperimentMenu.open(experiment, R.id.menu_calculator);
        Calculator calculator = Robolectric.buildActivity(Calculator.class, intent).setup().visible().get();
        idle(10);
        return calculator;
    }

    private static void touch(View view, int action, float x, long downTime) {
        // y is fixed at 10 and metaState at 0; an ACTION_UP with the same downTime as its
        // ACTION_DOWN completes the gesture.
        MotionEvent event = MotionEvent.obtain(downTime, SystemClock.uptimeMillis(), action, x, 10, 0);
        view.dispatchTouchEvent(event);
    }

    /** Taps a quantity's card once or twice. */
    private static void tap(Calculator calculator, String key, int times) {
        // The card's first child is the view that receives the touches.
        View view = calculator.findCard(key).getChildAt(0);
        for (int i = 0; i < times; i++) {
            long down = SystemClock.uptimeMillis();
            touch(view, MotionEvent.ACTION_DOWN, 10, down);
            // Each tap is a 50 ms press followed by a 60 ms pause. Two taps in a row close
            // together count as the double tap that picks the target quantity.
            idle(50);
            touch(view, MotionEvent.ACTION_UP, 10, down);
            idle(60);
        }
        // Lets any tap handling delayed on the looper run before the test moves on.
        idle(500);
    }

    /** Drags an entered value's card sideways by dx pixels and lets go. */
    private static void swipe(Calculator calculator, String key, float dx) {
        View view = calculator.valueCards.get(key).getChildAt(0);
        long down = SystemClock.uptimeMillis();
        // Down at x = 500 and up at 500 + dx, with no move events in between. In the tests, dx =
        // 350 opens the edit dialog and dx = -350 asks to delete.
        touch(view, MotionEvent.ACTION_DOWN, 500, down);
        touch(view, MotionEvent.ACTION_UP, 500 + dx, down);
        idle(10);
    }

    private static void typeValue(Calculator calculator, String text) {
        ((EditText) calculator.dialog.findViewById(R.id.calc_input_value)).setText(text);
        // Pressing the positive button submits the typed text to the calculator's validation.
        calculator.dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        idle(10);
    }

    private static void enter(Calculator calculator, String key, String value) {
        tap(calculator, key, 1);
        typeValue(calculator, value);
    }

    /** Clicks Calculate and waits for the result screen's Intent (the solver runs on a worker thread). */
    private static Intent calculate(Calculator calculator) throws InterruptedException {
        calculator.findViewById(R.id.calculate_button).performClick();
        // Up to 500 checks, 10 ms apart, give the worker about 5 s. Thread.sleep waits in real
        // time, because the solver thread does not run on the looper's clock.
        for (int i = 0; i < 500; i++) {
            Intent started = shadowOf(calculator).getNextStartedActivity();
            if (started != null) return started;
            Thread.sleep(10);
        }
        throw new AssertionError("no result");
    }

    private static String text(LinearLayout cards, int index) {
        // Each result card's first child is a TextView holding its LaTeX text.
        return ((TextView) ((CardView) cards.getChildAt(index)).getChildAt(0)).getText().toString();
    }

    @Test
    public void distanceFromAccelerationAndTimeShowsOnTheResultPageWithTheProCard() throws Exception {
        Calculator calculator = start("beschleunigung.MainBeschleunigung");
        assertEquals(4, calculator.formulaGrid.getChildCount()); // v, s, t, a
        enter(calculator, "a", "2");
        enter(calculator, "t", "3");
        tap(calculator, "s_vector", 2); // double tap: the quantity to calculate
        assertEquals("s_vector", calculator.targetVar);

        Intent result = calculate(calculator);
        assertEquals(CalculatorResult.class.getName(), result.getComponent().getClassName());
        // s = ½·a·t² = 0.5 · 2 · 3² = 9 m.
        assertEquals(9.0, result.getDoubleExtra("resultValue", 0), 0);

        CalculatorResult page = Robolectric.buildActivity(CalculatorResult.class, result).setup().get();
        // The label is followed by the result in display-math delimiters, with the vector arrow on
        // s.
        assertEquals("Result$$\\vec s = 9 m$$", text(page.findViewById(R.id.layout_calculated_result), 0));
        // Free build: one pro card in place of the formulas used, its tap opens the store.
        LinearLayout used = page.findViewById(R.id.layout_used_formulas);
        assertEquals(1, used.getChildCount());
        assertEquals(page.getString(R.string.pro_feature_not_available), text(used, 0));
        ((CardView) used.getChildAt(0)).getChildAt(0).performClick();
        // The pro card's tap opens a store URI for the pro package.
        assertEquals("market://details?id=com.branobex.pro.physicsapp",
                shadowOf(page).getNextStartedActivity().getData().toString());
    }

    @Test
    public void aMissingValueIsNamedAndNoResultShown() throws Exception {
        Calculator calculator = start("beschleunigung.MainBeschleunigung");
        enter(calculator, "a", "2");
        tap(calculator, "s_vector", 2);

        Intent result = calculate(calculator);
        // NaN in resultValue marks that nothing was calculated.
        assertTrue(Double.isNaN(result.getDoubleExtra("resultValue", 0)));
        String text = result.getStringExtra("resultText");
        // The missing quantity follows the message in LaTeX form, as "t," plus an escaped space.
        assertTrue(text, text.startsWith(calculator.getString(R.string.calculator_variables_not_calculated) + "t,\\ "));
        assertTrue(text, text.endsWith("$$"));
        CalculatorResult page = Robolectric.buildActivity(CalculatorResult.class, result).setup().get();
        // With no result, the copy button is hidden and no used-formula cards are added.
        assertEquals(View.INVISIBLE, page.findViewById(R.id.copy_to_clipboard_button).getVisibility());
        assertEquals(0, ((LinearLayout) page.findViewById(R.id.layout_used_formulas)).getChildCount());
    }

    @Test
    public void aQuantityWithoutAFormulaKeepsTheMessageWhole() throws Exception {
        Calculator calculator = start("generator.MainGenerator");
        enter(calculator, "n", "100");
        tap(calculator, "small_omega", 2); // no formula solves for ω
        Intent result = calculate(calculator);
        // Nothing stands between the message and the closing delimiters, because no quantity is
        // named as missing.
        assertEquals(calculator.getString(R.string.calculator_variables_not_calculated) + "$$",
                result.getStringExtra("resultText"));
    }

    @Test
    @Config(qualifiers = "night")
    public void nightModeWritesTheFormulasWhiteOnADarkGround() {
        Calculator calculator = start("beschleunigung.MainBeschleunigung");
        enter(calculator, "a", "2");
        for (TextView formula : new TextView[]{(TextView) calculator.findCard("s_vector").getChildAt(0),
                (TextView) calculator.valueCards.get("a").getChildAt(0)}) {
            assertEquals(Color.WHITE, formula.getCurrentTextColor());
            int ground = ((ColorDrawable) formula.getBackground()).getColor();
            // 4.5:1 is the WCAG minimum contrast for normal-size text.
            assertTrue(ColorUtils.calculateContrast(Color.WHITE, ground) >= 4.5);
        }
    }

    @Test
    public void calculateWithoutATargetOnlyAsksForOne() {
        Calculator calculator = start("beschleunigung.MainBeschleunigung");
        enter(calculator, "a", "2");
        calculator.findViewById(R.id.calculate_button).performClick();
        // Without a target quantity, Calculate only shows this toast and starts no activity.
        assertEquals(calculator.getString(R.string.calculator_no_target_var), ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(calculator).getNextStartedActivity());
    }

    @Test
    public void anEnteredValueIsEditedBySwipingRightAndDeletedBySwipingLeft() {
        Calculator calculator = start("beschleunigung.MainBeschleunigung");
        enter(calculator, "a", "2");
        int active = calculator.getColor(R.color.active_card_color);
        // Entering a value switches its card in the formula grid to the active colour.
        assertEquals(active, calculator.findCard("a").getColorID());

        swipe(calculator, "a", 350);
        // The comma is accepted as a decimal separator, and the value is stored as 1.5.
        typeValue(calculator, "1,5");
        assertEquals("1.5", calculator.enteredValues.get("a").toPlainString());
        // Editing replaces the entered value's card instead of adding a second one.
        assertEquals(1, calculator.enteredValuesLayout.getChildCount());

        swipe(calculator, "a", -350);
        // A leftward swipe asks first; only the positive button of that dialog deletes the value.
        AlertDialog ask = (AlertDialog) ShadowDialog.getLatestDialog();
        ask.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        idle(10);
        assertTrue(calculator.enteredValues.isEmpty());
        assertEquals(0, calculator.enteredValuesLayout.getChildCount());
        // After deletion, the quantity's card returns to white and Calculate is hidden again,
        // since no value is left.
        assertEquals(calculator.getColor(R.color.white_color), calculator.findCard("a").getColorID());
        assertEquals(View.INVISIBLE, calculator.findViewById(R.id.calculate_button).getVisibility());
    }

    @Test
    public void aWrongEntryKeepsTheDialogOpenAndAZeroAccelerationIsRefused() {
        Calculator calculator = start("beschleunigung.MainBeschleunigung");
        enter(calculator, "t", "abc");
        assertTrue(calculator.dialog.isShowing());
        // An entry that cannot be read leaves the dialog open with an error on the input field.
        assertNotNull(((EditText) calculator.dialog.findViewById(R.id.calc_input_value)).getError());
        typeValue(calculator, "3");
        assertFalse(calculator.dialog.isShowing());

        enter(calculator, "a", "0"); // the mode a ≠ 0 refuses a = 0
        assertNull(calculator.enteredValues.get("a"));
        // Only t = 3 is kept; the refused a = 0 leaves no entry.
        assertEquals(1, calculator.enteredValues.size());
    }

    @Test
    public void anInvalidOperationSaysSo() throws Exception {
        Calculator calculator = start("kreisbahn.MainKreisbahn");
        enter(calculator, "T", "0");
        tap(calculator, "f", 2);
        Intent result = calculate(calculator); // f = 1 / T: division by zero, reported, no crash
        // The result carries only the invalid-operation message.
        assertEquals(calculator.getString(R.string.calculator_invalid_operation), result.getStringExtra("resultText"));
    }

    @Test
    public void tinyResultsKeepTheirDigits() throws Exception {
        Calculator calculator = start("leiterschaukel.MainLeiterschaukel");
        enter(calculator, "U_ind", "1");
        enter(calculator, "d", "1");
        tap(calculator, "F_el", 2);
        Intent result = calculate(calculator); // F_el = e U / d
        // e = 1.602176634E-19 C, so with U = 1 and d = 1 the force equals e. The 1E-28 tolerance
        // still keeps nine significant digits.
        assertEquals(1.602176634E-19, result.getDoubleExtra("resultValue", 0), 1E-28);
    }

    @Test
    public void theToggleRestartsTheCalculatorInTheOtherMode() {
        Calculator calculator = start("beschleunigung.MainBeschleunigung");
        calculator.findViewById(R.id.calc_toggleButton).performClick();
        Intent restart = shadowOf(calculator).getNextStartedActivity();
        // The toggle restarts the calculator with a "toggle" extra set to true.
        assertTrue(restart.getBooleanExtra("toggle", false));
        Calculator constant = Robolectric.buildActivity(Calculator.class, restart).setup().get();
        assertEquals(3, constant.formulaGrid.getChildCount()); // v = s / t: no a
    }

    @Test
    public void theFirstRunTourEndsForGoodAfterItsLastStep() {
        // With the key gone, the tour runs as on a first start.
        preferences().edit().remove("FirstRun_Calculator").commit();
        Calculator calculator = start("beschleunigung.MainBeschleunigung");
        assertEquals(0, calculator.stepper.value);
        View next = calculator.findViewById(R.id.btn_next);
        // "Next" appears only once the tour's current step has been done.
        assertEquals(View.INVISIBLE, next.getVisibility());
        enter(calculator, "a", "2"); // shows "next"
        assertEquals(View.VISIBLE, next.getVisibility());
        next.performClick();
        assertEquals(1, calculator.stepper.value);
        // The button is looked up again, because the last step removes it from the layout.
        calculator.findViewById(R.id.btn_next).performClick();
        assertNull(calculator.findViewById(R.id.btn_next));
        // After the last step the flag is stored as false, so the tour does not come back.
        assertFalse(preferences().getBoolean("FirstRun_Calculator", true));
    }
}
