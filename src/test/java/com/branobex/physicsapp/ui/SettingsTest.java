/*
 * Exercises the settings screen and each screen it opens, starting from home as a user would.
 * @Before reaches SettingsActivity through the home Settings entry; tap() finds a preference row
 * by its displayed title and clicks it, and open() follows the intent a tap records to the next
 * activity. tap() sees only rows the RecyclerView has laid out, which is why the class asks for a
 * tall screen. links() reads the URLSpans out of a screen's info text, and the feedback tests need
 * installMailApp() so that an activity can take a mailto send intent.
 */
package com.branobex.physicsapp.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.text.Spanned;
import android.text.style.URLSpan;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import androidx.preference.PreferenceFragmentCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.branobex.physicsapp.R;
import com.google.android.gms.auth.api.signin.GoogleSignInAccount;
import com.google.android.gms.auth.api.signin.GoogleSignInOptions;
import com.google.android.gms.auth.api.signin.internal.SignInHubActivity;
import com.google.android.gms.auth.api.signin.internal.Storage;
import com.google.android.gms.oss.licenses.OssLicensesMenuActivity;

import java.util.Arrays;
import java.util.HashSet;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

/** The settings screen and the screens it opens, reached through the home screen's Settings entry. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "h900dp") // every settings row on screen
public class SettingsTest {

    private SettingsActivity settings;

    private static SharedPreferences preferences() {
        return PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication());
    }

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Before
    public void openSettingsFromHome() {
        // Skips the intro so home is shown and its Settings entry can be clicked.
        preferences().edit().putBoolean("FirstRun", false).apply();
        MainActivity home = Robolectric.buildActivity(MainActivity.class).setup().get();
        home.findViewById(R.id.btn_settings).performClick();
        Intent intent = shadowOf(home).getNextStartedActivity();
        settings = Robolectric.buildActivity(SettingsActivity.class, intent).setup().visible().get();
        idle();
    }

    /** Taps the settings row with this title, as a person would. */
    private void tap(int title) {
        // The preferences fragment is hosted directly in the activity's content view.
        PreferenceFragmentCompat fragment = (PreferenceFragmentCompat)
                settings.getSupportFragmentManager().findFragmentById(android.R.id.content);
        RecyclerView list = fragment.getListView();
        // Only laid-out rows are children of the list, so a row off screen is not found.
        for (int i = 0; i < list.getChildCount(); i++) {
            TextView text = list.getChildAt(i).findViewById(android.R.id.title);
            // contentEquals compares the string resource with the title's CharSequence, whether or
            // not that text is styled.
            if (text != null && settings.getString(title).contentEquals(text.getText())) {
                list.getChildAt(i).performClick();
                // Lets the preference write or the started activity settle before the test looks.
                idle();
                return;
            }
        }
        // Reaches here only if no row carries that title, naming it in the failure.
        fail("no settings row " + settings.getString(title));
    }

    /** Taps the entry and starts the screen it asks for. */
    private <T extends Activity> ActivityController<T> open(int title, Class<T> screen) {
        tap(title);
        Intent intent = shadowOf(settings).getNextStartedActivity();
        assertEquals(screen.getName(), intent.getComponent().getClassName());
        // Returns the controller, not the activity, so a caller can drive its lifecycle.
        return Robolectric.buildActivity(screen, intent).setup().visible();
    }

    /** The link target of each link in the screen's text, after checking that links respond. */
    private static String[] links(Activity screen) {
        TextView info = screen.findViewById(R.id.info);
        // Without LinkMovementMethod, taps on the spans would do nothing.
        assertTrue(info.getMovementMethod() instanceof android.text.method.LinkMovementMethod);
        Spanned text = (Spanned) info.getText();
        URLSpan[] spans = text.getSpans(0, text.length(), URLSpan.class);
        String[] urls = new String[spans.length];
        for (int i = 0; i < spans.length; i++) urls[i] = spans[i].getURL();
        // One target per URLSpan, in the order getSpans returns them.
        return urls;
    }

    @Test
    public void switchesStoreThePrefsTheAppReads() {
        tap(R.string.settings_theme);
        // Each switch starts off, so one tap stores true.
        tap(R.string.settings_mute);
        tap(R.string.settings_vibration);
        assertTrue(preferences().getBoolean("theme_switch", false));
        assertTrue(preferences().getBoolean("mute_switch", false));
        assertTrue(preferences().getBoolean("vibration_switch", false));
        tap(R.string.settings_mute);
        // A second tap stores false; the true default shows the key was written, not missing.
        assertFalse(preferences().getBoolean("mute_switch", true));
    }

    @Test
    public void aboutAndLegalNoticeShowWorkingLinks() {
        About about = open(R.string.settings_about, About.class).get();
        String[] urls = links(about);
        assertEquals("https://www.example.com", urls[0]);
        // A tapped link opens its address
        ((Spanned) ((TextView) about.findViewById(R.id.info)).getText())
                .getSpans(0, 1000, URLSpan.class)[0].onClick(about.findViewById(R.id.info));
        Intent view = shadowOf(about).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, view.getAction());
        assertEquals("https://www.example.com", view.getDataString());

        LegalNotice legal = open(R.string.settings_legal_notice, LegalNotice.class).get();
        assertEquals("https://www.example.com/terms", links(legal)[1]);
        // The legal notice screen takes the settings menu's title.
        assertEquals(settings.getString(R.string.menu_settings), legal.getTitle().toString());
    }

    @Test
    public void creditsOpenTheLicencesScreen() {
        Credits credits = open(R.string.settings_credits, Credits.class).get();
        // The credits text comes first, with a visible button that opens the licences screen.
        assertTrue(((TextView) credits.findViewById(R.id.info)).getText().toString().startsWith("Credits"));
        View button = credits.findViewById(R.id.button);
        assertEquals(View.VISIBLE, button.getVisibility());
        button.performClick();
        Intent intent = shadowOf(credits).getNextStartedActivity();
        assertEquals(OssLicensesMenuActivity.class.getName(), intent.getComponent().getClassName());
    }

    /** Lets a mail app answer mailto: send intents, as on a phone with one. */
    private static void installMailApp() {
        ComponentName mail = new ComponentName("org.example.mail", "org.example.mail.Compose");
        IntentFilter filter = new IntentFilter(Intent.ACTION_SENDTO);
        filter.addCategory(Intent.CATEGORY_DEFAULT);
        filter.addDataScheme("mailto");
        // The activity must exist before a filter can be added to it.
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).addActivityIfNotPresent(mail);
        try {
            shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).addIntentFilterForActivity(mail, filter);
        } catch (Exception e) {
            throw new AssertionError(e);
        }
    }

    @Test
    public void feedbackHandsTheMailAppItsText() {
        installMailApp();
        FeedbackActivity feedback = open(R.string.settings_feedback, FeedbackActivity.class).get();
        ((EditText) feedback.findViewById(R.id.editText)).setText("The ripple tank is great");
        // Ticking the contact box adds the permission line to the mail body.
        feedback.findViewById(R.id.contact_checkbox).performClick();
        feedback.findViewById(R.id.send_btn).performClick();

        Intent mail = shadowOf(feedback).getNextStartedActivity();
        assertEquals(Intent.ACTION_SENDTO, mail.getAction());
        // Only the mailto scheme goes in the data; the recipient travels in EXTRA_EMAIL.
        assertEquals("mailto:", mail.getDataString());
        assertEquals("feedback@physicsapp.example", mail.getStringArrayExtra(Intent.EXTRA_EMAIL)[0]);
        String body = mail.getStringExtra(Intent.EXTRA_TEXT);
        assertTrue(body.startsWith("The ripple tank is great"));
        assertTrue(body.contains("\u2713 Permission to contact user"));
        // The info-data box was left unticked, so the body carries no system info.
        assertFalse(body.contains("SYSTEM INFO"));
    }

    @Test
    public void feedbackWithEmptyTextAndSystemInfo() {
        installMailApp();
        FeedbackActivity feedback = open(R.string.settings_feedback, FeedbackActivity.class).get();
        ((CheckBox) feedback.findViewById(R.id.send_info_data_checkbox)).setChecked(true);
        feedback.findViewById(R.id.send_btn).performClick();
        String body = shadowOf(feedback).getNextStartedActivity().getStringExtra(Intent.EXTRA_TEXT);
        // An empty message leaves the debug block at the start of the body.
        assertTrue(body.startsWith("\n\n ++++ DEBUG INFORMATION ++++"));
        // The contact box was not ticked here, so the body says so.
        assertTrue(body.contains("X NO permission"));
        assertTrue(body.contains("Device SDK Version: 35"));
        assertTrue(body.contains("App Language: en"));
        assertTrue(body.contains("++++ SYSTEM LOG ++++"));
    }

    @Test
    public void feedbackWithoutMailAppSendsNothing() {
        FeedbackActivity feedback = open(R.string.settings_feedback, FeedbackActivity.class).get();
        feedback.findViewById(R.id.send_btn).performClick();
        // With no app taking the mail intent, pressing Send starts nothing.
        assertNull(shadowOf(feedback).getNextStartedActivity());
    }

    @Test
    public void playGamesSignInFailsWithTheDialog() {
        GooglePlayGameServices games = open(R.string.settings_play_games, GooglePlayGameServices.class).get();
        View signIn = games.findViewById(R.id.ButtonSignInGoogle);
        assertEquals(View.VISIBLE, signIn.getVisibility());
        assertEquals(View.GONE, games.findViewById(R.id.sign_out_button).getVisibility());

        ((android.view.ViewGroup) signIn).getChildAt(0).performClick(); // the button inside
        Intent signInIntent = shadowOf(games).getNextStartedActivity();
        assertEquals(SignInHubActivity.class.getName(), signInIntent.getComponent().getClassName());
        // A cancelled sign-in with no data leads to the error dialog.
        shadowOf(games).receiveResult(signInIntent, Activity.RESULT_CANCELED, null);
        idle();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        assertEquals(games.getString(R.string.sign_in_other_error),
                ((TextView) dialog.findViewById(android.R.id.message)).getText().toString());
        // A failed sign-in stores no sign-out choice.
        assertFalse(preferences().contains("UserSignedOut"));
    }

    @Test
    public void playGamesSignOutStoresIt() {
        // The test's own call signs a Games account in, as a device with Play services would
        GoogleSignInOptions games = GoogleSignInOptions.DEFAULT_GAMES_SIGN_IN;
        // (zaa: play-services-base 18.0.1's factory of an account with granted scopes)
        GoogleSignInAccount account = GoogleSignInAccount.zaa("1", null, "player@example.org", "Player", null, null,
                null, 0L, "1", new HashSet<>(Arrays.asList(games.getScopeArray())));
        // Saved as the default account, so the Games screen opens signed in.
        Storage.getInstance(RuntimeEnvironment.getApplication()).saveDefaultGoogleSignInAccount(account, games);

        ActivityController<GooglePlayGameServices> controller = open(R.string.settings_play_games, GooglePlayGameServices.class);
        // Signed in, the screen hides the sign-in button and offers sign-out.
        assertEquals(View.GONE, controller.get().findViewById(R.id.ButtonSignInGoogle).getVisibility());
        controller.get().findViewById(R.id.sign_out_button).performClick();
        idle();
        // Signing out records the choice in UserSignedOut.
        assertTrue(preferences().getBoolean("UserSignedOut", false));
        // Recreated after the sign-out: the sign-in button is back
        assertEquals(View.VISIBLE, controller.get().findViewById(R.id.ButtonSignInGoogle).getVisibility());
        assertEquals(View.GONE, controller.get().findViewById(R.id.sign_out_button).getVisibility());
    }
}
