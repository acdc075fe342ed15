/*
 * Runs the first-run introduction as a swipeable pager. onCreate picks the slide list from the
 * "PaidOrNotEEA" intent extra: four slides when it is true, and six when it is false, which adds
 * an ad slide and a Firebase choice slide. The page change listener maps each position of the
 * chosen list to a navigation bar colour, a back and next button state and per-slide setup. It
 * locks paging and the next button until a slide's checkbox or sign-in step lets the user go on.
 * Listener objects from other classes are built with this activity, which exposes its fields and
 * lockNavigation and unlockNavigation publicly. Pressing next on the last slide stores the
 * first-run and Firebase preferences, starts the install referrer connection for unpaid builds,
 * records a sign-out and finishes.
 */
package com.branobex.physicsapp.ui;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.content.pm.ServiceInfo;
import android.content.res.Configuration;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.text.Html;
import android.text.method.LinkMovementMethod;
import android.view.InflateException;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.activity.result.ActivityResult;
import androidx.activity.result.ActivityResultCallback;
import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContracts;
import androidx.annotation.NonNull;
import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.google.android.gms.auth.api.Auth;
import com.google.android.gms.auth.api.signin.GoogleSignInResult;
import com.google.android.gms.common.SignInButton;
import com.google.android.gms.games.Games;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.branobex.physicsapp.R;
import com.branobex.physicsapp.tools.CustomViewPager;

import java.util.List;
import java.util.Objects;

import unnamed.AdManager;
import unnamed.AgreementClickListener;
import unnamed.CrashlyticsInstance;
import unnamed.FirebaseAppHolder;
import unnamed.FirebaseCheckListener;
import unnamed.MaybeNextTimeClickListener;
import unnamed.PrefsHelper;
import unnamed.ReferrerClient;
import unnamed.ReferrerLog;
import unnamed.SetupListener;
import unnamed.SignInClickListener;

public class IntroSlider extends AppCompatActivity {

    /**
     * Custom pager whose setPagingEnabled switches swiping on and off; lockNavigation and
     * unlockNavigation always toggle it together with the next button.
     */
    public CustomViewPager viewPager;
    /**
     * Layout ids of the slides, set once in onCreate to 4 or 6 entries; the adapter count, the
     * number of dots and the last-slide test of the next button all read its length.
     */
    public int[] slideLayouts;
    public LinearLayout dotsLayout;
    /**
     * Replaced with a new array on every updateDots call, one TextView per slide.
     */
    public TextView[] dotViews;
    public Button nextButton;
    public Button backButton;

	public static final int defaultPage = 0; // Starting value
	/**
	 * Looked up only when the Firebase slide (position 3 of the six-slide list) is selected, so it
	 * stays null in the four-slide flow.
	 */
	public CheckBox firebaseCheckBox;
	/**
	 * Assigned by setupSignInButton each time the sign-in slide is selected; the sign-in failure
	 * path re-enables it, and it may still be null there if that slide was never set up.
	 */
	public CheckBox maybeNextTimeCheckBox;
	public int[] backgroundColours;
	/**
	 * Decides the Firebase preference at finish only when isPaid and paidOrNotEea are both false;
	 * it defaults to true, so collection is switched on unless it is set false before the last
	 * slide.
	 */
	public boolean firebaseEnabled = true;
    /**
     * When true at finish, "UserSignedOut" is written as true; a false value writes nothing.
     */
    public boolean userSignedOut = false;
    /**
     * Read from the "PaidOrNotEEA" intent extra and false when the extra is absent; it selects the
     * slide list, the colour arrays in updateDots and the switch used in the page listener.
     */
    public boolean paidOrNotEea;

    /**
     * Read from a boolean resource, so it is fixed for a build rather than changed at run time.
     */
    public boolean isPaid; // true = paying customer

    /**
     * Positions mean different slides in the two lists: position 2 is the sign-in slide in the
     * four-slide flow but the legal notice in the six-slide flow. Both switches must therefore
     * stay in step with the arrays in onCreate.
     */
    public ViewPager.OnPageChangeListener pageChangeListener = new ViewPager.OnPageChangeListener() {

		        @Override
                public void onPageSelected(int position) {
                    // Dots are redrawn first so the active dot and strip colour follow the new
                    // page whichever branch runs below.
                    updateDots(position);
                    if (paidOrNotEea){
                        switch (position) {
                            case 0:
                                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP)
                                    getWindow().setNavigationBarColor(getResources().getColor(R.color.bg_screen1));
                                // Coming back to the first slide always re-enables next and
                                // swiping, even if a later slide had locked them, and hides back
                                // since there is no earlier page.
                                unlockNavigation();
                                backButton.setEnabled(false);
                                backButton.setVisibility(View.INVISIBLE);
                                break;
                            case 1:
                                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP)
                                    getWindow().setNavigationBarColor(getResources().getColor(R.color.bg_screen3));
                                backButton.setEnabled(true);
                                backButton.setVisibility(View.VISIBLE);
                                // Locks navigation unless the agreement box is already checked, so
                                // a revisited agreement slide that was already accepted stays
                                // passable.
                                setupAgreementCheckBox(IntroSlider.this);
                                break;
                            case 2:
                                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP)
                                    getWindow().setNavigationBarColor(getResources().getColor(R.color.bg_screen5));
                                // Resetting the label matters when the user steps back from the
                                // last slide, which changed it to the end text.
                                setupSignInButton(IntroSlider.this);
                                nextButton.setText(getString(R.string.slide_next));
                                break;
                            case 3:
                                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP)
                                    getWindow().setNavigationBarColor(getResources().getColor(R.color.bg_screen6));
                                // On this slide next makes relativeItem equal the list length,
                                // which sends the click handler into the finish branch.
                                nextButton.setText(getString(R.string.slide_end));
                                break;
                        }
                    }
                    else {
                        switch (position) {
                            case 0:
                                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP)
                                    getWindow().setNavigationBarColor(getResources().getColor(R.color.bg_screen1));
                                unlockNavigation();
                                backButton.setEnabled(false);
                                backButton.setVisibility(View.INVISIBLE);
                                break;
                            case 1:
                                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP)
                                    getWindow().setNavigationBarColor(getResources().getColor(R.color.bg_screen2));
                                // Clears the static introShown flag and builds a new AdManager for
                                // this activity each time the ad slide is selected, then locks
                                // next and swiping. The back button stays usable, and nothing in
                                // this listener unlocks navigation while this slide is shown.
                                AdManager.introShown=false;
                                new AdManager(IntroSlider.this, true);
                                backButton.setEnabled(true);
                                backButton.setVisibility(View.VISIBLE);
                                lockNavigation();
                                break;
                            case 2:
                                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP)
                                    getWindow().setNavigationBarColor(getResources().getColor(R.color.bg_screen3));
                                setupAgreementCheckBox(IntroSlider.this);
                                break;
                            case 3:
                                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP)
                                    getWindow().setNavigationBarColor(getResources().getColor(R.color.bg_screen4));
                                // Unlocks first so the Firebase slide can always be left. The
                                // checkbox is searched in the activity's whole view tree and is
                                // null if the slide's view is not attached.
                                unlockNavigation();
                                firebaseCheckBox = findViewById(R.id.checkBoxFirebase);
                                if (firebaseCheckBox != null) {
                                    firebaseCheckBox.setOnClickListener(new FirebaseCheckListener(IntroSlider.this));
                                }
                                break;
                            case 4:
                                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP)
                                    getWindow().setNavigationBarColor(getResources().getColor(R.color.bg_screen5));
                                setupSignInButton(IntroSlider.this);
                                nextButton.setText(getString(R.string.slide_next));
                                break;
                            case 5:
                                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP)
                                    getWindow().setNavigationBarColor(getResources().getColor(R.color.bg_screen6));
                                nextButton.setText(getString(R.string.slide_end));
                                break;
                        }
                    }

				}

				@Override
				public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
				}

				@Override
				public void onPageScrollStateChanged(int state) {

                }
	};

    // Handles the result of the Google sign-in activity
    public ActivityResultLauncher<Intent> signInLauncher = registerForActivityResult(new ActivityResultContracts.StartActivityForResult(),
            new ActivityResultCallback<ActivityResult>() {
                // The launcher is registered while fields initialise, before onCreate, because the
                // AndroidX result API requires registration before the activity starts. This
                // callback runs when the launched sign-in activity returns.
                @Override
                public void onActivityResult(ActivityResult result) {
                    // Reads the sign-in outcome from the returned intent data.
                    GoogleSignInResult signInResult = Auth.GoogleSignInApi.getSignInResultFromIntent(result.getData());
                    // On success, games popups are attached to the root content view of this
                    // activity, and the user may go on.
                    if (signInResult.isSuccess()) {
                        Games.getGamesClient(IntroSlider.this, signInResult.getSignInAccount())
                                .setViewForPopups(findViewById(android.R.id.content));
                        unlockNavigation();
                    } else {
                        String statusMessage = signInResult.getStatus().getStatusMessage();
                        // Falls back to the generic sign-in error string when the status message
                        // is null or empty.
                        String message = statusMessage == null || statusMessage.isEmpty()
                                ? getString(R.string.sign_in_other_error) : statusMessage;
                        new AlertDialog.Builder(IntroSlider.this).setMessage(message).setNeutralButton(android.R.string.ok, null).show();
                        // Re-enables the skip checkbox so the user can go on without signing in;
                        // it is null if setupSignInButton never found it.
                        if (maybeNextTimeCheckBox != null) {
                            maybeNextTimeCheckBox.setEnabled(true);
                        }
                    }
                }
            });

    @Override
    public void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);

        // Fixed to portrait so the slides are always laid out in that orientation.
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        isPaid = getResources().getBoolean(R.bool.isPaid);
        paidOrNotEea = getIntent().getBooleanExtra("PaidOrNotEEA", false);

        // Disable actionbar
        getSupportActionBar().hide();

        // set content view
        setContentView(R.layout.slider_intro_blueprint);

        // initialize components
        viewPager = findViewById(R.id.view_pager);
        dotsLayout = findViewById(R.id.layoutDots);
        nextButton = findViewById(R.id.btn_next);
        backButton = findViewById(R.id.btn_back);

        //If the user already paid, or has no permission to use Firebase, remove layouts asking for said setting. Paying users should not see such screens.
        if (paidOrNotEea) {
            // Four slides with no ad or Firebase slide; positions here must match the first switch
            // in the page listener and the short colour arrays.
            slideLayouts = new int[]{
                    R.layout.slider_intro_1, //Welcome
                    R.layout.slider_intro_3, // legal notice
                    R.layout.slider_intro_5, // sign in info
                    R.layout.slider_intro_6, // end

            };
        }
        else {
            // Six slides, matching the second switch in the page listener and the long colour
            // arrays.
            slideLayouts = new int[]{
                    R.layout.slider_intro_1, //Welcome
                    R.layout.slider_intro_2, // Ad explanation
                    R.layout.slider_intro_3, // legal notice
                    R.layout.slider_intro_4,// Firebase option
                    R.layout.slider_intro_5, // sign in info
                    R.layout.slider_intro_6, // end

            };
        }

		// ViewPager does not report the first page to onPageSelected, so the dots and navigation
		// bar colour for page 0 are set here. slideLayouts must already be assigned because
		// updateDots sizes the dots from it.
		updateDots(defaultPage);
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP)
                    getWindow().setNavigationBarColor(getResources().getColor(R.color.bg_screen1));

        // Full-screen effect
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            Window window = getWindow();
            // Lets content lay out behind the status bar, which is then made transparent so each
            // slide's background shows through. FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS is needed for
            // setStatusBarColor to take effect.
            window.getDecorView().setSystemUiVisibility(
                View.SYSTEM_UI_FLAG_LAYOUT_STABLE | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN);
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            window.setStatusBarColor(Color.TRANSPARENT);
        }

		// The adapter reads slideLayouts for its count, so it is attached only after the array is
		// chosen.
		viewPager.setAdapter(new IntroPagerAdapter());
		viewPager.addOnPageChangeListener(pageChangeListener);

        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) { // go back to previous screen
                int next = relativeItem(IntroSlider.this, -1);
                next = Math.max(next,0); //Ensure that the value can never become negative and crash the app
                viewPager.setCurrentItem(next);
            }
        });

        nextButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Example in the six-slide flow: on page 5, next gives 6, which is not below 6, so
                // the intro finishes instead of moving.
                int next = relativeItem(IntroSlider.this, 1);
                if (next < slideLayouts.length) {
                    viewPager.setCurrentItem(next);
                } else {
                    SharedPreferences sharedPreferences = PreferenceManager.getDefaultSharedPreferences(IntroSlider.this);
                    // FirstRun false marks the intro as done. The code below then sets
                    // "firebase_switch" and analytics and Crashlytics collection to one value: off
                    // for a paid build, otherwise on when paidOrNotEea is true, otherwise whatever
                    // firebaseEnabled holds. Each branch writes the key twice, once through
                    // PrefsHelper and once directly.
                    PrefsHelper.putBoolean(sharedPreferences, "FirstRun", false);
                    // Manage Firebase
                    if (isPaid) { // do not enable Firebase
                        PrefsHelper.putBoolean(sharedPreferences, "firebase_switch", false);

                        FirebaseAnalytics analytics = FirebaseAnalytics.getInstance(IntroSlider.this);
                        FirebaseAppHolder appHolder = FirebaseAppHolder.getInstance();
                        // checkNotDeleted runs before the component lookup. If the Crashlytics
                        // component is missing, requireNonNull throws NullPointerException with
                        // this message before collection is changed or finish is reached.
                        appHolder.checkNotDeleted();
                        CrashlyticsInstance crashlytics = appHolder.components.get(CrashlyticsInstance.class);
                        Objects.requireNonNull(crashlytics, "FirebaseCrashlytics component is not present.");
                        SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(IntroSlider.this);
                        analytics.setAnalyticsCollectionEnabled(false);
                        crashlytics.setCollectionEnabled(false);
                        preferences.edit().putBoolean("firebase_switch", false).apply();
                    }
                    else { // Un-paid users: Manage Firebase preference
                        if (paidOrNotEea) { // user outside EEA: enable Firebase
                            PrefsHelper.putBoolean(sharedPreferences, "firebase_switch", true); // enable Firebase from the beginning

                            FirebaseAnalytics analytics = FirebaseAnalytics.getInstance(IntroSlider.this);
                            FirebaseAppHolder appHolder = FirebaseAppHolder.getInstance();
                            appHolder.checkNotDeleted();
                            CrashlyticsInstance crashlytics = appHolder.components.get(CrashlyticsInstance.class);
                            Objects.requireNonNull(crashlytics, "FirebaseCrashlytics component is not present.");
                            SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(IntroSlider.this);
                            analytics.setAnalyticsCollectionEnabled(true);
                            crashlytics.setCollectionEnabled(true);
                            preferences.edit().putBoolean("firebase_switch", true).apply();
                        } else {
                            if (firebaseEnabled) {
                                PrefsHelper.putBoolean(sharedPreferences, "firebase_switch", true); // enable Firebase from the beginning

                                FirebaseAnalytics analytics = FirebaseAnalytics.getInstance(IntroSlider.this);
                                FirebaseAppHolder appHolder = FirebaseAppHolder.getInstance();
                                appHolder.checkNotDeleted();
                                CrashlyticsInstance crashlytics = appHolder.components.get(CrashlyticsInstance.class);
                                Objects.requireNonNull(crashlytics, "FirebaseCrashlytics component is not present.");
                                SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(IntroSlider.this);
                                analytics.setAnalyticsCollectionEnabled(true);
                                crashlytics.setCollectionEnabled(true);
                                preferences.edit().putBoolean("firebase_switch", true).apply();
                            } else { // user actively disabled Firebase
                                PrefsHelper.putBoolean(sharedPreferences, "firebase_switch", false); // disable Firebase

                                FirebaseAnalytics analytics = FirebaseAnalytics.getInstance(IntroSlider.this);
                                FirebaseAppHolder appHolder = FirebaseAppHolder.getInstance();
                                appHolder.checkNotDeleted();
                                CrashlyticsInstance crashlytics = appHolder.components.get(CrashlyticsInstance.class);
                                Objects.requireNonNull(crashlytics, "FirebaseCrashlytics component is not present.");
                                SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(IntroSlider.this);
                                analytics.setAnalyticsCollectionEnabled(false);
                                crashlytics.setCollectionEnabled(false);
                                preferences.edit().putBoolean("firebase_switch", false).apply();
                            }
                        }
                    }
                    // handle install referrer for the first time
                    referrerSetup:
                    if (!isPaid) {
                        ReferrerClient referrerClient = new ReferrerClient(IntroSlider.this);
                        // Every outcome below calls onSetupFinished with a code: 0 when the client
                        // is already ready, 3 when its state is 1 or 3, 4 when binding is not
                        // permitted, 1 when the bind is refused, and 2 when the Play Store service
                        // is absent or too old. A successful bind reports nothing here.
                        SetupListener setupListener = new SetupListener(IntroSlider.this, referrerClient);
                        if (referrerClient.isReady()) {
                            ReferrerLog.logVerbose("InstallReferrerClient", "Service connection is valid. No need to re-initialize.");
                            setupListener.onSetupFinished(0);
                        } else {
                            // States 1 and 3 stop the setup as their log messages describe; any
                            // other value starts a new connection.
                            int clientState = referrerClient.clientState;
                            if (clientState == 1) {
                                ReferrerLog.logWarn("InstallReferrerClient",
                                        "Client is already in the process of connecting to the service.");
                                setupListener.onSetupFinished(3);
                            } else if (clientState == 3) {
                                ReferrerLog.logWarn("InstallReferrerClient",
                                        "Client was already closed and can't be reused. Please create another instance.");
                                setupListener.onSetupFinished(3);
                            } else {
                                ReferrerLog.logVerbose("InstallReferrerClient", "Starting install referrer service setup.");
                                // An explicit component means only the Play Store's referrer
                                // service can match this intent.
                                Intent intent = new Intent("com.google.android.finsky.BIND_GET_INSTALL_REFERRER_SERVICE");
                                intent.setComponent(new ComponentName("com.android.vending",
                                        "com.google.android.finsky.externalreferrer.GetInstallReferrerService"));
                                // A null or empty result means no such service is installed, and
                                // the setup ends with code 2.
                                List<ResolveInfo> services = referrerClient.context.getPackageManager().queryIntentServices(intent, 0);
                                ServiceInfo serviceInfo;
                                // serviceInfo is assigned inside the condition so the same test
                                // also rejects a first match that has no service info.
                                if (services != null && !services.isEmpty()
                                        && (serviceInfo = services.get(0).serviceInfo) != null) {
                                    String packageName = serviceInfo.packageName;
                                    String name = serviceInfo.name;
                                    // Accepts the match only when it belongs to
                                    // com.android.vending and has a class name.
                                    if ("com.android.vending".equals(packageName) && name != null) {
                                        PackageManager packageManager = referrerClient.context.getPackageManager();
                                        boolean playStoreCompatible;
                                        try {
                                            // Requires a versionCode of at least 80837300; a
                                            // missing package counts as incompatible.
                                            playStoreCompatible = packageManager.getPackageInfo("com.android.vending",
                                                    PackageManager.GET_META_DATA).versionCode >= 80837300;
                                        } catch (PackageManager.NameNotFoundException exception) {
                                            playStoreCompatible = false;
                                        }
                                        if (playStoreCompatible) {
                                            // Binds with a copy of the query intent.
                                            Intent bindIntent = new Intent(intent);
                                            ReferrerClient.ReferrerServiceConnection connection =
                                                    referrerClient.new ReferrerServiceConnection(setupListener);
                                            // The connection is built with setupListener and
                                            // stored on the client before binding, which is why a
                                            // successful bind reports no result code here.
                                            referrerClient.serviceConnection = connection;
                                            boolean bound;
                                            try {
                                                // BIND_AUTO_CREATE starts the service if needed;
                                                // bindService returns false when the system refuses
                                                // the bind.
                                                bound = referrerClient.context.bindService(bindIntent, connection, Context.BIND_AUTO_CREATE);
                                            } catch (SecurityException exception) {
                                                ReferrerLog.logWarn("InstallReferrerClient",
                                                        "No permission to connect to service.");
                                                // Each failure path resets clientState to 0 before
                                                // reporting its code.
                                                referrerClient.clientState = 0;
                                                setupListener.onSetupFinished(4);
                                                // Leaves the whole labelled referrer block, skipping
                                                // ahead to the sign-out step and finish.
                                                break referrerSetup;
                                            }
                                            if (bound) {
                                                ReferrerLog.logVerbose("InstallReferrerClient", "Service was bonded successfully.");
                                            } else {
                                                ReferrerLog.logWarn("InstallReferrerClient", "Connection to service is blocked.");
                                                referrerClient.clientState = 0;
                                                setupListener.onSetupFinished(1);
                                            }
                                        } else {
                                            ReferrerLog.logWarn("InstallReferrerClient",
                                                    "Play Store missing or incompatible. Version 8.3.73 or later required.");
                                            referrerClient.clientState = 0;
                                            setupListener.onSetupFinished(2);
                                        }
                                    } else {
                                        ReferrerLog.logWarn("InstallReferrerClient",
                                                "Play Store missing or incompatible. Version 8.3.73 or later required.");
                                        referrerClient.clientState = 0;
                                        setupListener.onSetupFinished(2);
                                    }
                                } else {
                                    referrerClient.clientState = 0;
                                    ReferrerLog.logVerbose("InstallReferrerClient", "Install Referrer service unavailable on device.");
                                    setupListener.onSetupFinished(2);
                                }
                            }
                        }
                    }
                    // remember that the user has signed out
                    if (userSignedOut) {
                    	PrefsHelper.putBoolean(sharedPreferences, "UserSignedOut", true);
                    }
                    // finish runs straight after bindService returns, without waiting for the
                    // service connection to report.
                    finish(); // finish intro slider
                }
            }
        });
    }

    /**
     * Returns the current page plus offset with no bounds check. On page 0 an offset of -1 gives
     * -1, and on the last page +1 gives the list length, so callers clamp or compare the result.
     */
    public static int relativeItem(IntroSlider slider, int offset) {
        return slider.viewPager.getCurrentItem() + offset;
    }

    /**
     * Rebuilds the whole dot row for a page: one bullet TextView per slide, the dot at position
     * highlighted, and the strip background taken from the colour arrays. The arrays are indexed
     * by position, so each needs an entry for every slide in its matching list, and position must
     * be below slideLayouts.length.
     */
    public final void updateDots(int position) {

        int[] dotsActiveColour;
		int[] dotsInactiveColour;
        // get colours for dots from arrays.xml
        dotViews = new TextView[slideLayouts.length];
        int index = position;
        if (paidOrNotEea) {
                // The short arrays pair with the four-slide list, and the long ones below pair
                // with the six-slide list.
                dotsActiveColour = getResources().getIntArray(R.array.array_dot_active_short);
                dotsInactiveColour = getResources().getIntArray(R.array.array_dot_inactive_short);
                backgroundColours = getResources().getIntArray(R.array.array_bg_colour_short);
        }
        else {
                dotsActiveColour = getResources().getIntArray(R.array.array_dot_active_long);
                dotsInactiveColour = getResources().getIntArray(R.array.array_dot_inactive_long);
                backgroundColours = getResources().getIntArray(R.array.array_bg_colour_long);
        }
		// Old dots are cleared first; without this each page change would append another full row.
		dotsLayout.removeAllViews();
		for (int i = 0; i < dotViews.length; i++) {

			dotViews[i] = new TextView(this);
			// HTML entity rendered as a single bullet character.
			dotViews[i].setText(Html.fromHtml("&#8226;"));
			dotViews[i].setTextSize(35);
			// Every dot gets the inactive colour at the current position's index; the dot at that
			// position is recoloured below.
			dotViews[i].setTextColor(dotsInactiveColour[index]);
			dotsLayout.addView(dotViews[i]);

		}

        // Guards an empty slide list, where dotViews has no entry to highlight.
        if (dotViews.length > 0)
            dotViews[index].setTextColor(dotsActiveColour[index]);

		dotsLayout.setBackgroundColor(backgroundColours[index]);

	}

    /**
     * Turns off the next button and swiping but leaves back alone, so the user can always step
     * back from a locked slide.
     */
    public final void lockNavigation() {
		viewPager.setPagingEnabled(false);
		nextButton.setEnabled(false);
		nextButton.setVisibility(View.INVISIBLE);
	}

    /**
     * Undoes lockNavigation. Within this class it is called on the welcome and Firebase slides,
     * after a successful sign-in, and by the agreement setup when its box is checked.
     */
    public void unlockNavigation() {
		nextButton.setEnabled(true);
		nextButton.setVisibility(View.VISIBLE);
		viewPager.setPagingEnabled(true); // enable swiping
	}

	/**
	 * Pages are the inflated slide views themselves, so isViewFromObject is an identity check and
	 * destroyItem casts the object back to a View.
	 */
	public class IntroPagerAdapter extends PagerAdapter {

		public LayoutInflater inflater;

		@Override
		public boolean isViewFromObject(@NonNull View view, @NonNull Object obj) {
			return view == obj;
		}

		@Override
		public int getCount() {
			return slideLayouts.length;
		}

        @Override
        @NonNull
        public Object instantiateItem(@NonNull ViewGroup container, final int position) {

			// The inflater is fetched again on every call and kept in the field.
			inflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			// Fallback returned if inflation fails; it is never added to the container.
			View view = new View(getApplicationContext()); //Initialise to empty view to avoid app crashes

            try{
			view = inflater.inflate(slideLayouts[position], container, false);
			container.addView(view);
            } catch (InflateException exception){ //Catch exceptions if resources are missing
                // When a layout fails to inflate, the pager moves to the next page and FirstRun is
                // written false through the AndroidX preference manager's default preferences.
                viewPager.setCurrentItem(relativeItem(IntroSlider.this, 1));
                SharedPreferences sharedPreferences = androidx.preference.PreferenceManager.getDefaultSharedPreferences(getApplicationContext());
                sharedPreferences.edit().putBoolean("FirstRun", false).apply();
            }

			return view;
		}

		@Override
		public void destroyItem(ViewGroup container, int position, @NonNull Object object) {
			container.removeView((View) object);

		}


	}


    /**
     * Finds the agreement checkbox and link among the views currently attached to the activity,
     * and changes nothing if either is absent. Otherwise links in the text become clickable,
     * navigation is locked or unlocked to match the box's current checked state, and a click
     * listener is attached for later changes.
     */
    public static void setupAgreementCheckBox (IntroSlider slider) {
        CheckBox box = slider.findViewById(R.id.checkBoxAgreement);
        TextView link = slider.findViewById(R.id.link);
        if (box != null && link != null) {
            link.setMovementMethod(LinkMovementMethod.getInstance());
            if (!box.isChecked()) {
                slider.lockNavigation();
            }
            else {
                slider.unlockNavigation();
            }
            box.setOnClickListener(new AgreementClickListener(slider));
        }
    }

    /**
     * Stores the skip checkbox on the activity and wires the sign-in button only when that
     * checkbox exists. In a paid build an enabled skip box is checked automatically and navigation
     * is left as it is. Otherwise navigation is locked, as lockNavigation does, until the box is
     * checked, and a click listener is attached.
     */
    public static void setupSignInButton (IntroSlider slider) {
        slider.maybeNextTimeCheckBox = slider.findViewById(R.id.maybeNextTime);
        SignInButton button = slider.findViewById(R.id.ButtonSignInGoogle);
        if (slider.maybeNextTimeCheckBox != null) {
            button.setOnClickListener(new SignInClickListener(slider));
            if (slider.isPaid) { // ensure users with paid app can get outside of the app
                if (slider.maybeNextTimeCheckBox.isEnabled()) {
                    slider.maybeNextTimeCheckBox.setChecked(true);
                }
            } else {
            	if (!slider.maybeNextTimeCheckBox.isChecked()) {
                    slider.nextButton.setEnabled(false);
                    slider.nextButton.setVisibility(View.INVISIBLE);
					slider.viewPager.setPagingEnabled(false);
            	}
                slider.maybeNextTimeCheckBox.setOnClickListener(new MaybeNextTimeClickListener(slider));
            }
        }
    }

    @Override
	public void onConfigurationChanged(@NonNull Configuration newConfig) {
		super.onConfigurationChanged(newConfig);
	}

    //Intro can't be skipped.
    @Override
    public void onBackPressed(){
    }
}
