/*
 * Follows the launcher start of the app. On a first run MainActivity starts IntroSlider, which the
 * tests drive page by page with the Next button, checking which pages lock it and which
 * preferences the finished intro stores. next() clicks and then idles the main looper, so the page
 * change and any posted unlocking have run before the assertions. intro() is the shared path to a
 * slider on its first page; one test feeds a consent status straight into ConsentUpdateListener
 * and another answers the sign-in activity with an account. A stored FirstRun false skips the
 * intro altogether.
 */
package com.branobex.physicsapp.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;

import org.robolectric.RuntimeEnvironment;

import com.branobex.physicsapp.R;
import com.google.ads.consent.ConsentInformation;
import com.google.ads.consent.ConsentStatus;
import com.google.android.gms.auth.api.signin.GoogleSignInAccount;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import unnamed.AdManager;
import unnamed.ConsentUpdateListener;

@RunWith(RobolectricTestRunner.class)
public class AppStartTest {

    private SharedPreferences preferences() {
        return PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication());
    }

    private static Intent launcherIntent() {
        // The MAIN and LAUNCHER pair a launcher icon sends.
        return new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER);
    }

    private static void next(IntroSlider slider) {
        slider.nextButton.performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void firstStartWalksTheIntroAndReturnsHome() {
        MainActivity home = Robolectric.buildActivity(MainActivity.class, launcherIntent()).setup().get();
        // No FirstRun value is stored yet, so home starts the intro at once.
        Intent started = shadowOf(home).getNextStartedActivity();
        assertEquals(IntroSlider.class.getName(), started.getComponent().getClassName());

        ActivityController<IntroSlider> controller = Robolectric.buildActivity(IntroSlider.class, started).setup().visible();
        IntroSlider slider = controller.get();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(6, slider.slideLayouts.length); // the consent page is part of the flow

        next(slider); // to the ads page: locked until the consent step settles, then unlocked
        assertEquals(1, slider.viewPager.getCurrentItem());
        assertEquals(View.VISIBLE, slider.nextButton.getVisibility());

        next(slider); // the agreement page: Next stays locked until the box is ticked
        assertEquals(2, slider.viewPager.getCurrentItem());
        // A locked page disables and hides Next and turns off swiping in the pager.
        assertFalse(slider.nextButton.isEnabled());
        assertEquals(View.INVISIBLE, slider.nextButton.getVisibility());
        assertFalse(slider.viewPager.pagingEnabled);
        CheckBox agreement = slider.findViewById(R.id.checkBoxAgreement);
        agreement.performClick();
        assertTrue(slider.nextButton.isEnabled());

        next(slider); // analytics opt-out
        ((CheckBox) slider.findViewById(R.id.checkBoxFirebase)).performClick();
        // Unticking the analytics box clears the flag that is stored as firebase_switch when the
        // intro ends.
        assertFalse(slider.firebaseEnabled);

        next(slider); // Games sign-in: locked until "maybe next time"
        assertEquals(4, slider.viewPager.getCurrentItem());
        assertFalse(slider.nextButton.isEnabled());
        ((CheckBox) slider.findViewById(R.id.maybeNextTime)).performClick();
        assertTrue(slider.nextButton.isEnabled());

        // Page 5 is the last; the next press finishes the slider.
        next(slider); // the last page
        next(slider);
        assertTrue(slider.isFinishing());
        // A finished intro stores that the first run is over, that analytics is off, and that
        // sign-in was skipped.
        assertFalse(preferences().getBoolean("FirstRun", true));
        assertFalse(preferences().getBoolean("firebase_switch", true));
        assertTrue(preferences().getBoolean("UserSignedOut", false));
    }

    private static IntroSlider intro() {
        MainActivity home = Robolectric.buildActivity(MainActivity.class, launcherIntent()).setup().get();
        IntroSlider slider = Robolectric.buildActivity(IntroSlider.class, shadowOf(home).getNextStartedActivity()).setup().visible().get();
        shadowOf(Looper.getMainLooper()).idle();
        return slider;
    }

    @Test
    public void aConsentFormThatFailsToLoadLeavesTheConsentUnknown() {
        IntroSlider slider = intro();
        next(slider); // the ads page
        // the consent server's answer for a user in the EEA who has chosen nothing: the form is asked for
        new ConsentUpdateListener(new AdManager(slider, true)).onConsentInfoUpdated(ConsentStatus.UNKNOWN);
        shadowOf(Looper.getMainLooper()).idle(); // the form can't be loaded
        // The status stays UNKNOWN, and Next stays enabled, so the user can go on without the
        // form.
        assertEquals(ConsentStatus.UNKNOWN, ConsentInformation.getInstance(slider).getConsentStatus());
        assertTrue(slider.nextButton.isEnabled());
    }

    @Test
    public void aSignInOnTheIntroLetsTheUserGoOn() {
        IntroSlider slider = intro();
        // Steps to the sign-in page, ticking the agreement box on the way.
        next(slider);
        next(slider);
        ((CheckBox) slider.findViewById(R.id.checkBoxAgreement)).performClick();
        next(slider);
        next(slider); // Games sign-in: locked
        assertFalse(slider.nextButton.isEnabled());
        ((ViewGroup) slider.findViewById(R.id.ButtonSignInGoogle)).getChildAt(0).performClick();
        Intent signIn = shadowOf(slider).getNextStartedActivityForResult().intent;
        // Answers the sign-in request with success and a default account in the result.
        shadowOf(slider).receiveResult(signIn, Activity.RESULT_OK,
                new Intent().putExtra("googleSignInAccount", GoogleSignInAccount.createDefault()));
        assertTrue(slider.nextButton.isEnabled());
        assertEquals(View.VISIBLE, slider.nextButton.getVisibility());
        assertTrue(slider.viewPager.pagingEnabled);
    }

    @Test
    public void laterStartShowsHomeDirectly() {
        preferences().edit().putBoolean("FirstRun", false).apply();
        MainActivity home = Robolectric.buildActivity(MainActivity.class, launcherIntent()).setup().get();
        // With FirstRun false, home starts no other activity and clears its static firstRun flag.
        assertNull(shadowOf(home).getNextStartedActivity());
        assertFalse(MainActivity.firstRun);
    }
}
