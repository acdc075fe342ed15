/*
 * Drives the minigame through its real screens under Robolectric: each test starts at the home
 * activity, follows the started intents into the menu, game, shop or rules screen, and asserts on
 * view fields and on the default shared preferences the game writes. The helpers share one
 * pattern: a click records an intent, the shadow hands it back, and a new activity is built from
 * that intent. Time moves only when idle() advances the main looper, so every frame and animation
 * the assertions see is stepped explicitly. meet() sets up a single collision for one step,
 * crash() builds on it to end a round, and the @After step puts the unpaid billing answer back
 * after each test.
 */
package com.branobex.physicsapp.minigame;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Looper;
import android.os.SystemClock;
import android.preference.PreferenceManager;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import com.android.billingclient.api.Purchase;
import com.android.billingclient.api.b;
import com.branobex.physicsapp.R;
import com.branobex.physicsapp.tools.BackgroundSoundService;
import com.branobex.physicsapp.ui.MainActivity;
import com.google.android.gms.ads.AdView;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.Collections;
import java.util.List;

import unnamed.AtomSmasherView;
import unnamed.Particle;

/**
 * The minigame from the home screen's entry. The game's own packages are instrumented so that its
 * clock (System.currentTimeMillis) is Robolectric's, which idling moves on.
 */
@RunWith(RobolectricTestRunner.class)
@Config(instrumentedPackages = {"unnamed", "com.branobex.physicsapp.minigame"})
public class AtomSmasherTest {

    // The same default preferences the app reads: tests seed them before opening a screen and read
    // scores back after a round.
    private final SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication());

    @After
    public void billingBackToUnpaid() {
        // Restores the BILLING_UNAVAILABLE answer with no purchases that the unpaid tests expect,
        // since shopWithBilling can set an OK answer with owned purchases.
        b.answerForTest(b.BILLING_UNAVAILABLE, Collections.<Purchase>emptyList());
    }

    // Advances the main looper's clock by millis and runs every task due in that span; idle(0)
    // runs only work that is already due.
    private static void idle(long millis) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    // Clicks the button, takes the intent that click recorded, checks its target class, then
    // builds and shows that activity from the same intent so any extras arrive as on a device. A
    // click that starts nothing gives a null intent, which fails with a NullPointerException
    // rather than an assertion.
    private static <T extends Activity> T open(Activity from, int button, Class<T> type) {
        from.findViewById(button).performClick();
        Intent intent = shadowOf(from).getNextStartedActivity();
        assertEquals(type.getName(), intent.getComponent().getClassName());
        T activity = Robolectric.buildActivity(type, intent).setup().visible().get();
        // Runs work the new activity posted during setup, such as fragment transactions, before
        // the caller inspects it.
        idle(0);
        return activity;
    }

    private AtomSmasherUI menu() {
        // With FirstRun false MainActivity shows home instead of starting the intro slider, so
        // btn_minigame is there to click.
        prefs.edit().putBoolean("FirstRun", false).apply();
        MainActivity home = Robolectric.buildActivity(MainActivity.class).setup().visible().get();
        return open(home, R.id.btn_minigame, AtomSmasherUI.class);
    }

    private static AtomSmasherView view(MainAtomSmasher game) {
        // The cast fails if fragment_experiment holds anything other than a GameFragment.
        return ((GameFragment) game.getSupportFragmentManager().findFragmentById(R.id.fragment_experiment)).simulationView;
    }

    private static GameOverFragment control(MainAtomSmasher game) {
        return (GameOverFragment) game.getSupportFragmentManager().findFragmentById(R.id.fragment_control);
    }

    /** Presses the round button; the round starts without particles. */
    private static void toggle(MainAtomSmasher game) {
        control(game).toggleButton.performClick();
        // Clearing comes after the press because the press itself can add particles
        // (gameKeepsBoughtExtrasLockedWhileUnpaid reads balls.get(0) right after one), and a stray
        // particle could hit the player during later idling.
        view(game).balls.clear();
    }

    /** Puts one still particle of a kind on the player's rim, and runs one frame. */
    private static void meet(AtomSmasherView view, String kind) {
        // Every kind flag is set below, so the kind does not depend on what the constructor set.
        Particle particle = new Particle(false);
        particle.electron = kind.equals("electron");
        particle.proton = kind.equals("proton");
        particle.neutron = kind.equals("neutron");
        particle.extraLife = false;
        // Half the bitmap width from the orbit point puts the particle on the player's rim: with a
        // 40 px wide bitmap it sits 20 px right of the centre, at the same y.
        particle.x = (float) view.orbitX + view.playerBitmap.getWidth() / 2f;
        particle.y = (float) view.orbitY;
        particle.velocityX = particle.velocityY = 0;
        // Only this particle remains, so the frame can resolve just this one contact.
        view.balls.clear();
        view.balls.add(particle);
        // One 40 ms step is what these tests allow for a frame to register the contact in
        // roundPoints, level or roundOver.
        idle(40);
    }

    /** An electron ends the round; the crash animation runs to the game-over buttons. */
    private static void crash(MainAtomSmasher game) {
        meet(view(game), "electron");
        assertTrue(view(game).roundOver);
        // The round ends at once, but game over is reached only after the crash animation, which
        // 600 ms of looper time covers.
        idle(600);
        assertTrue(control(game).gameOver);
    }

    private static Button overlayButton(MainAtomSmasher game, int index) {
        // Children of the control fragment's root by position: 0 is Try again, 1 Continue, 2 Exit,
        // as gameOverOffersButtonsAndTryAgainRestarts uses them.
        return (Button) ((ViewGroup) control(game).getView()).getChildAt(index);
    }

    @Test
    public void menuOpensSignedOutWithMusic() {
        AtomSmasherUI menu = menu();
        assertTrue(menu.findViewById(R.id.button_play).isEnabled());
        // No Games account is signed in here, so the leaderboard and achievement buttons stay
        // disabled while Play stays enabled.
        assertFalse(menu.highscoreButton.isEnabled());
        assertFalse(menu.achievementsButton.isEnabled());
        // Music is on unless muted, so opening the menu starts the background sound service.
        Intent music = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService();
        assertEquals(BackgroundSoundService.class.getName(), music.getComponent().getClassName());
    }

    @Test
    public void mutedMenuPlaysNoMusic() {
        // The key the settings Mute switch writes (see SettingsTest).
        prefs.edit().putBoolean("mute_switch", true).apply();
        menu();
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService());
    }

    @Test
    public void roundScoresByTogglingAndEndsOnAnElectron() {
        MainAtomSmasher game = open(menu(), R.id.button_play, MainAtomSmasher.class);
        AtomSmasherView view = view(game);
        toggle(game);
        idle(700); // the player passes the marker at 30°
        assertTrue(view.roundRunning);
        // Passing the marker scores one point.
        assertEquals(1, view.roundPoints);

        toggle(game);
        // The second press reverses the player's direction.
        assertTrue(view.clockwise);
        meet(view, "proton");
        assertEquals(1 + 5, view.roundPoints);
        meet(view, "neutron"); // next level: the round stops until the next press
        assertEquals(1 + 5 + 3, view.roundPoints);
        // After the level-up the round waits for a press, so the next toggle restarts it.
        assertEquals(2, view.level);
        assertFalse(view.roundRunning);

        toggle(game);
        assertTrue(view.roundRunning);
        crash(game);
        // The crash stores 1 + 5 + 3 = 9 as both local highscore and running total, because the
        // preferences started empty.
        assertEquals(9, prefs.getInt("localHighscore", 0));
        assertEquals(9, prefs.getInt("totalPoints", 0));
        assertEquals(9, view.highscore);
    }

    @Test
    public void pausedRoundGoesOnAfterResumeAndAnEndedOneStaysEnded() {
        AtomSmasherUI menu = menu();
        menu.findViewById(R.id.button_play).performClick();
        // Built here rather than with open() so the test keeps the controller and can pause and
        // resume this same activity.
        ActivityController<MainAtomSmasher> controller =
                Robolectric.buildActivity(MainAtomSmasher.class, shadowOf(menu).getNextStartedActivity()).setup().visible();
        MainAtomSmasher game = controller.get();
        AtomSmasherView view = view(game);
        idle(0);
        toggle(game);
        idle(200);
        controller.pause();
        // Read after the pause: 400 ms of idling must leave the angle unchanged, showing the game
        // loop is stopped while paused.
        int angle = view.angleDegrees;
        idle(400);
        assertEquals(angle, view.angleDegrees);
        controller.resume();
        idle(400);
        // After resume the loop runs again and the angle grows.
        assertTrue(view.angleDegrees > angle);

        crash(game);
        // Total stored by the crash; a pause and resume of the ended round must not store it
        // again.
        int total = prefs.getInt("totalPoints", 0);
        controller.pause().resume();
        idle(100);
        assertEquals(total, prefs.getInt("totalPoints", 0)); // the ended round is not finished twice
    }

    @Test
    public void gameOverOffersButtonsAndTryAgainRestarts() {
        MainAtomSmasher game = open(menu(), R.id.button_play, MainAtomSmasher.class);
        AtomSmasherView view = view(game);
        toggle(game);
        meet(view, "proton");
        crash(game);
        // Game over shows exactly three buttons.
        assertEquals(3, ((ViewGroup) control(game).getView()).getChildCount());
        Button continueButton = overlayButton(game, 1);
        assertFalse(continueButton.isEnabled()); // no extra life, and no video ever loads
        assertEquals("  " + game.getString(R.string.game_continue_game_watching_ad_not_loaded), continueButton.getText().toString());

        overlayButton(game, 2).performClick(); // Exit asks first
        AlertDialog exit = (AlertDialog) ShadowDialog.getLatestDialog();
        // Declining the exit dialog keeps the game open.
        exit.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        assertFalse(game.isFinishing());

        overlayButton(game, 0).performClick(); // Try again
        assertFalse(control(game).gameOver);
        // Try again starts over at zero points and level 1.
        assertEquals(0, view.roundPoints);
        assertEquals(1, view.level);
        toggle(game);
        assertTrue(view.roundRunning);
    }

    @Test
    public void continueSpendsAStoredLifeAndCountsPointsOnce() {
        // One stored extra life, which the Continue button offers after the crash.
        prefs.edit().putInt("extralife", 1).apply();
        MainAtomSmasher game = open(menu(), R.id.button_play, MainAtomSmasher.class);
        AtomSmasherView view = view(game);
        toggle(game);
        meet(view, "proton");
        crash(game);
        // The crash has already stored the proton's 5 points.
        assertEquals(5, prefs.getInt("totalPoints", 0));
        Button continueButton = overlayButton(game, 1);
        // The label shows the stored lives, formatted here with 1.
        assertEquals(game.getString(R.string.continue_with_extra_life, 1), continueButton.getText().toString());
        continueButton.performClick();
        // The life is spent: the count becomes 0, and the -1 default tells a removed key from a
        // stored zero.
        assertEquals(0, prefs.getInt("extralife", -1));
        assertFalse(control(game).gameOver);

        toggle(game);
        meet(view, "proton");
        assertEquals(10, view.roundPoints); // the points go on after a continue
        crash(game);
        assertEquals(10, prefs.getInt("totalPoints", 0)); // the first 5 are not counted twice
        assertEquals(10, prefs.getInt("localHighscore", 0));
        assertFalse(overlayButton(game, 1).isEnabled()); // only one continue
    }

    @Test
    public void gameKeepsBoughtExtrasLockedWhileUnpaid() {
        // Seeds the preferences as if fast speed and a red player colour had been bought.
        prefs.edit().putString("velocity", "fast").putString("PlayersColour", "#FF0000").apply();
        MainAtomSmasher game = open(menu(), R.id.button_play, MainAtomSmasher.class);
        AtomSmasherView view = view(game);
        idle(0); // billing answers: unavailable
        // While billing answers unavailable, the game ignores both: speed stays at 1 and the
        // colour at its default.
        assertEquals(1f, view.speedMultiplier, 0f);
        assertEquals("#1b5e20", view.playersColour);

        control(game).toggleButton.performClick();
        Particle before = view.balls.get(0);
        long now = SystemClock.uptimeMillis();
        // A tap at the view's centre; without the tap-to-reset purchase the first particle must
        // stay the same object.
        view.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, view.centerX, view.centerY, 0));
        assertSame(before, view.balls.get(0)); // no tap to reset without the purchase
    }

    /** The shop as on a device with Play services: its billing client is the stand-in. */
    private Shop shopWithBilling(List<Purchase> owned) {
        Shop shop = open(menu(), R.id.button_shop, Shop.class);
        // Without Play services in the test environment, the shop shows the missing-API toast when
        // it opens.
        assertEquals(shop.getString(R.string.error_google_api_missing), ShadowToast.getTextOfLatestToast());
        // With null the billing answer stays as last set, the unpaid one from @After or the test's
        // start.
        if (owned != null) b.answerForTest(b.OK, owned);
        b client = new b(null, shop, shop);
        shop.billingClient = client;
        client.f(shop);
        // Runs whatever the billing calls posted, so the ownership flags and toasts are set before
        // the test reads them.
        idle(0);
        return shop;
    }

    @Test
    public void shopUnderUnpaidBillingGrantsNothing() {
        Shop shop = shopWithBilling(null);
        // The unpaid answer shows the general error toast.
        assertEquals(shop.getString(R.string.general_error), ShadowToast.getTextOfLatestToast());
        // Taps every buy button; none may open a dialog, set an owned flag or store a speed.
        for (int button : new int[]{R.id.buy_extraLife, R.id.buy_tapToReset, R.id.buy_colour, R.id.buy_0_75, R.id.buy_1_25}) {
            shop.findViewById(button).performClick();
        }
        idle(0);
        assertNull(ShadowDialog.getLatestDialog());
        assertFalse(shop.colourOwned || shop.tapToResetOwned || shop.slowOwned || shop.fastOwned);
        assertFalse(prefs.contains("velocity"));
        // The extra-life label shows a count of 0.
        assertEquals(shop.getString(R.string.shop_extra_life, 0), ((TextView) shop.findViewById(R.id.buy_extraLife_description)).getText().toString());
    }

    @Test
    public void boughtColourOpensThePickerAndOtherItemsStayLocked() throws Exception {
        // A purchase parsed from its JSON form for the product id colour, already acknowledged.
        Purchase colour = new Purchase("{\"productId\":\"colour\",\"purchaseState\":1,\"purchaseToken\":\"t1\",\"acknowledged\":true}");
        Shop shop = shopWithBilling(Collections.singletonList(colour));
        assertTrue(shop.colourOwned);
        // The speed item is not owned, so its button stores nothing.
        shop.findViewById(R.id.buy_1_25).performClick(); // speed not bought
        assertFalse(prefs.contains("velocity"));

        shop.findViewById(R.id.buy_colour).performClick();
        AlertDialog picker = (AlertDialog) ShadowDialog.getLatestDialog();
        // Confirming the picker stores its current colour.
        picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle(0);
        String chosen = prefs.getString("PlayersColour", "");
        // The stored colour is # followed by eight uppercase hex digits; the label then shows that
        // same string.
        assertTrue(chosen, chosen.matches("#[0-9A-F]{8}"));
        assertEquals(shop.getString(R.string.shop_current_colour, chosen),
                ((TextView) shop.findViewById(R.id.buy_current_colour_description)).getText().toString());
    }

    @Test
    public void rulesShowTheTextAndAnEmptyBanner() {
        Rules rules = open(menu(), R.id.button_rules, Rules.class);
        TextView text = rules.findViewById(R.id.rules_text);
        assertEquals(rules.getString(R.string.game_rules_text), text.getText().toString());
        ViewGroup banner = rules.findViewById(R.id.ad_view_container);
        // The banner container holds one AdView with no children, so no ad has loaded, while the
        // rules text stays visible.
        assertEquals(1, banner.getChildCount());
        assertTrue(banner.getChildAt(0) instanceof AdView);
        assertEquals(0, ((ViewGroup) banner.getChildAt(0)).getChildCount());
        assertEquals(View.VISIBLE, text.getVisibility());
    }
}
