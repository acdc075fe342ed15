/*
 * Runs the Atom Smasher menu: it first shows a loading layout with a swinging player image while
 * it tries to sign in to Google Play Games, then swaps in the menu layout through showMenu.
 * Sign-in results arrive through signInLauncher's callback or a SilentSignInListener, and the
 * shown paths all end in showMenu, which enables the leaderboard and achievements buttons only
 * while an account is cached. The static screenBuilt flag outlives each instance and decides
 * whether onCreate runs the sign-in flow or rebuilds the menu at once. Music starts in onResume
 * and stops in onPause unless launchingSubScreen was set by a shop or rules click.
 */
package com.branobex.physicsapp.minigame;

import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.app.ActivityManager;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.graphics.drawable.ColorDrawable;
import android.media.AudioManager;
import android.os.Build;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.util.DisplayMetrics;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.Toast;

import androidx.activity.result.ActivityResult;
import androidx.activity.result.ActivityResultCallback;
import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContracts;
import androidx.annotation.NonNull;
import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.app.AppCompatDelegate;

import com.google.android.gms.auth.api.Auth;
import com.google.android.gms.auth.api.signin.GoogleSignIn;
import com.google.android.gms.auth.api.signin.GoogleSignInAccount;
import com.google.android.gms.auth.api.signin.GoogleSignInClient;
import com.google.android.gms.auth.api.signin.GoogleSignInOptions;
import com.google.android.gms.auth.api.signin.GoogleSignInResult;
import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.GoogleApiAvailability;
import com.google.android.gms.games.Games;
import com.branobex.physicsapp.R;
import com.branobex.physicsapp.tools.BackgroundSoundService;
import com.branobex.physicsapp.ui.MainActivity;

import java.util.List;

import unnamed.AchievementsIntentListener;
import unnamed.AdManager;
import unnamed.AtomSmasherIntentListener;
import unnamed.LanguageHelper;
import unnamed.PlayerAnimationListener;
import unnamed.SignInErrorDismissListener;
import unnamed.SilentSignInListener;

public class AtomSmasherUI extends AppCompatActivity implements View.OnClickListener {
    /**
     * Created in onCreate; onClick asks it whether an interstitial may be shown before opening the
     * leaderboard.
     */
    public AdManager adHelper;
    public Button highscoreButton;
    public Button achievementsButton;
    public ImageView playerView;
    /**
     * Set only when onCreate builds the loading screen, so it stays null on a rebuild; showMenu
     * ends it if present.
     */
    public ObjectAnimator loadingAnimator;
    // set when opening a sub-screen so that onPause keeps the background music playing
    public boolean launchingSubScreen;
    public SharedPreferences prefs;
    // whether the menu layout has already been built
    public static boolean screenBuilt = false;
    /**
     * Registered as a field initializer so the launcher exists before the activity starts. Either
     * branch of the callback ends in showMenu, so the menu appears whether sign-in succeeds or
     * not.
     */
    public ActivityResultLauncher<Intent> signInLauncher = registerForActivityResult(
            new ActivityResultContracts.StartActivityForResult(),
            new ActivityResultCallback<ActivityResult>() {
                @Override
                public void onActivityResult(ActivityResult result) {
                    GoogleSignInResult signInResult =
                            Auth.GoogleSignInApi.getSignInResultFromIntent(result.getData());
                    if (signInResult.isSuccess()) {
                        GoogleSignInAccount signedInAccount = signInResult.getSignInAccount();
                        // Game popups are anchored to this activity's content view so they show
                        // over the menu.
                        Games.getGamesClient(AtomSmasherUI.this.getBaseContext(), signedInAccount)
                                .setViewForPopups(AtomSmasherUI.this.findViewById(android.R.id.content));
                        AtomSmasherUI.this.showMenu();
                    } else {
                        // Sign-in failed
                        String message = signInResult.getStatus().getStatusMessage();
                        // A null or empty status message falls back to a generic error string.
                        if (message == null || message.isEmpty()) {
                            message = getString(R.string.sign_in_other_error);
                        }
                        new AlertDialog.Builder(AtomSmasherUI.this)
                                .setMessage(message)
                                .setNeutralButton(android.R.string.ok, null)
                                .setNegativeButton(getResources().getString(R.string.signin_other_error_dismiss_button),
                                        new SignInErrorDismissListener(AtomSmasherUI.this))
                                .show();
                        // load the menu anyway, the user may play without signing in
                        AtomSmasherUI.this.showMenu();
                    }
                }
            }
    );

    // Helper for language change
    @Override
    public void attachBaseContext(Context newBase) {
        super.attachBaseContext(LanguageHelper.setLocale(newBase));
    }

    /**
     * Checks if the user is signed into Google Play Games Services.
     *
     * @return true if a user is signed in, false otherwise.
     */
    public final boolean isSignedIn() {
        // Only checks for a cached account; it does not check that the account holds the Games
        // scopes.
        return GoogleSignIn.getLastSignedInAccount(this) != null;
    }

    // Requests audio focus and starts the background music unless it is muted
    public final void startBackgroundMusic() {
        // The switch defaults to false, so music plays when the preference was never set.
        if (!prefs.getBoolean("mute_switch", false)) {
            AudioManager audioManager = (AudioManager) this.getSystemService(Context.AUDIO_SERVICE);
            // The listener ignores every focus change, so losing audio focus does not stop the
            // music from here.
            AudioManager.OnAudioFocusChangeListener afChangeListener = new AudioManager.OnAudioFocusChangeListener() {
                public void onAudioFocusChange(int focusChange) {
                }
            };
            audioManager.requestAudioFocus(afChangeListener, AudioManager.STREAM_MUSIC, AudioManager.AUDIOFOCUS_GAIN);
            // getRunningAppProcesses may return null; when it doesn't, only the first entry is
            // checked.
            List<ActivityManager.RunningAppProcessInfo> runningProcesses = ((ActivityManager) this.getSystemService(Context.ACTIVITY_SERVICE)).getRunningAppProcesses();
            if (runningProcesses != null) {
                ActivityManager.RunningAppProcessInfo info = runningProcesses.get(0);
                // Lower importance values mean more important, so the service starts only when
                // that process is foreground or above.
                if (info.importance <= ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND) {
                    startService(new Intent(this, BackgroundSoundService.class));
                }
            }
        }
    }

    /**
     * Builds the menu screen once and enables the online buttons only when the user is signed in.
     */
    public final void showMenu() {
        // Layout, listeners and animations are set up once per build; later calls skip to the
        // button refresh below.
        if (!screenBuilt) {
            // mark that the screen has been built
            screenBuilt = true;
            setContentView(R.layout.activity_game_ui);

            Button playButton = findViewById(R.id.button_play);
            // Kept as members because their enabled state depends on whether the user is
            // signed into google play games services (see isSignedIn())
            highscoreButton = findViewById(R.id.button_highscore);
            achievementsButton = findViewById(R.id.button_achievements);

            Button shopButton = findViewById(R.id.button_shop);
            Button rulesButton = findViewById(R.id.button_rules);
            playButton.setOnClickListener(this);
            highscoreButton.setOnClickListener(this);
            achievementsButton.setOnClickListener(this);
            shopButton.setOnClickListener(this);
            rulesButton.setOnClickListener(this);

            // rotate the play button
            ObjectAnimator anim = ObjectAnimator.ofFloat(
                    playButton,
                    "rotation",
                    0f,
                    -3f,
                    0f,
                    3f,
                    0f);
            anim.setRepeatMode(ValueAnimator.RESTART);
            anim.setDuration(3000);
            anim.setStartDelay(15000);
            anim.setRepeatCount(ValueAnimator.INFINITE);
            anim.start();

            // stop the looping loading animation
            if (loadingAnimator != null) loadingAnimator.end();

            playerView = findViewById(R.id.player);
            DisplayMetrics metrics = new DisplayMetrics();
            getWindowManager().getDefaultDisplay().getMetrics(metrics);
            float screenWidth = metrics.widthPixels;
            // The player starts one and a half screen widths left of the origin; on a 1080 px wide
            // screen X becomes -1620.
            playerView.setX(-(float) (1.5 * screenWidth));

            // With one value the animation starts from the current X, so the player travels from
            // -1620 to +1620 in 5 s and back, crossing the whole screen each way.
            ObjectAnimator animation = ObjectAnimator.ofFloat(playerView, "X", (float) (1.5 * screenWidth));
            animation.setRepeatMode(ObjectAnimator.REVERSE);
            animation.setRepeatCount(ObjectAnimator.INFINITE);
            animation.setDuration(5000);

            // Tilts the player between 0 and 45 degrees once a second while it travels.
            ObjectAnimator rotation = ObjectAnimator.ofFloat(playerView, "rotation", 0, 45);
            rotation.setRepeatMode(ObjectAnimator.REVERSE);
            rotation.setDuration(1000);
            rotation.setRepeatCount(ObjectAnimator.INFINITE);

            animation.addListener(new PlayerAnimationListener(AtomSmasherUI.this));

            animation.start();
            rotation.start();
        }

        // Runs on every call, even when the layout already exists, so a later sign-in result can
        // enable the online buttons.
        if (isSignedIn()) {
            highscoreButton.setEnabled(true);
            achievementsButton.setEnabled(true);
        } else {
            highscoreButton.setEnabled(false);
            achievementsButton.setEnabled(false);
        }
    }

    // The leaderboard and achievements are no sub-screens: the music stops while they show
    public final void prepareLaunch() {
        launchingSubScreen = false;
    }

    // Handles clicks on the menu buttons
    @Override
    public void onClick(View v) {
        int id = v.getId();

        // launchingSubScreen is not touched here, so onPause acts on whatever value it holds.
        if (id == R.id.button_play) {
            Intent intent = new Intent(this, MainAtomSmasher.class);
            // SINGLE_TOP reuses the game activity if it is already at the top of the stack instead
            // of stacking a new one.
            intent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
            startActivity(intent);
        } else if (id == R.id.button_highscore) {
            // Cleared so that onPause stops the music while the leaderboard is shown.
            launchingSubScreen = false;
            if (isSignedIn()) {
                // show an interstitial ad if one is ready, else open the leaderboard
                boolean showCondition = adHelper.isInterstitialReady() && adHelper.isAdCooldownOver() && !MainActivity.firstRun;
                if (showCondition) {
                    if (adHelper.isInterstitialReady() && adHelper.isAdCooldownOver() && !MainActivity.firstRun) {
                        AdManager.interstitialAd.show(this);
                        // Recording the show time restarts the cooldown checked above.
                        AdManager.lastAdShownTime = System.currentTimeMillis();
                    }
                } else {
                    // The leaderboard intent is fetched asynchronously and the listener receives
                    // it on success.
                    Games.getLeaderboardsClient(this, GoogleSignIn.getLastSignedInAccount(this))
                            .getLeaderboardIntent(getString(R.string.leaderboard_id))
                            .addOnSuccessListener(new AtomSmasherIntentListener(this));
                }
            } else {
                // Without an account showMenu just re-applies the disabled state to the online
                // buttons.
                showMenu();
            }
        } else if (id == R.id.button_achievements) {
            launchingSubScreen = false;
            if (isSignedIn()) {
                // Same asynchronous pattern as the leaderboard, with no ad check.
                Games.getAchievementsClient(this, GoogleSignIn.getLastSignedInAccount(AtomSmasherUI.this))
                        .getAchievementsIntent()
                        .addOnSuccessListener(new AchievementsIntentListener(this));
            } else {
                Toast.makeText(this, getResources().getString(R.string.google_play_games_services_error_fetching), Toast.LENGTH_LONG).show();
                showMenu();
            }
        } else if (id == R.id.button_shop) {
            // Set so the following onPause keeps the music playing into the shop; onPause then
            // clears it.
            launchingSubScreen = true;

            Intent intent = new Intent(this, Shop.class);
            intent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
            startActivity(intent);
        } else if (id == R.id.button_rules) {
            launchingSubScreen = true;

            Intent intent = new Intent(this, Rules.class);
            intent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
            startActivity(intent);
        }
    }

    @Override
    public void onConfigurationChanged(@NonNull Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // reapply the app language
        LanguageHelper.setLocale(this);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Preferences are read before super.onCreate because the first-run check and night mode
        // depend on them.
        prefs = PreferenceManager.getDefaultSharedPreferences(this);
        boolean firstRun = prefs.getBoolean("FirstRun", true);
        // FirstRun counts as true when absent. finish only schedules the close, so the rest of
        // onCreate still runs.
        if (firstRun) {
            Toast.makeText(this, getResources().getString(R.string.general_error), Toast.LENGTH_LONG).show();
            finish();
        }
        // set the night mode
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            AppCompatDelegate.setDefaultNightMode(AppCompatDelegate.MODE_NIGHT_FOLLOW_SYSTEM);
        } else if (prefs.getBoolean("theme_switch", false)) {
            AppCompatDelegate.setDefaultNightMode(AppCompatDelegate.MODE_NIGHT_YES);
        } else {
            AppCompatDelegate.setDefaultNightMode(AppCompatDelegate.MODE_NIGHT_NO);
        }

        // set to game theme
        setTheme(R.style.GameTheme);
        super.onCreate(savedInstanceState);

        if (getSupportActionBar() != null)
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        // The loading layout stays until showMenu replaces it with the menu layout.
        setContentView(R.layout.activity_loading);
        setTitle(getResources().getString(R.string.atom_smasher_title));
        getSupportActionBar().setBackgroundDrawable(
                new ColorDrawable(getResources().getColor(R.color.colorGameTitle)));

        // start loading the interstitial ad
        adHelper = new AdManager(this, false);
        adHelper.loadInterstitialAd();

        // A false flag means a fresh start, which runs the loading animation and sign-in; true
        // means a previous instance built the menu, handled in the else branch.
        if (!screenBuilt) {
            // initialize the loading animation
            ImageView loadingPlayer = findViewById(R.id.loading_player);
            loadingPlayer.setX(-loadingPlayer.getWidth());

            // Rocks the loading image between 0 and 50 degrees every 500 ms until showMenu ends
            // it.
            loadingAnimator = ObjectAnimator.ofFloat(loadingPlayer, "rotation", 0, 50);
            loadingAnimator.setRepeatMode(ObjectAnimator.REVERSE);
            loadingAnimator.setDuration(500);
            loadingAnimator.setRepeatCount(ObjectAnimator.INFINITE);
            loadingAnimator.start();

            // the user may have decided not to sign into Games Services
            boolean hasSignedOut = prefs.getBoolean("UserSignedOut", false);

            // check that play services are available
            GoogleApiAvailability gApi = GoogleApiAvailability.getInstance();
            // Any result other than SUCCESS skips sign-in and shows the menu with the online
            // buttons disabled.
            boolean playServicesUpdated = gApi.isGooglePlayServicesAvailable(this) == ConnectionResult.SUCCESS;
            if (playServicesUpdated) {
                if (!hasSignedOut && !isSignedIn()) {
                    // user has not signed out of games services. attempt silent sign in
                    GoogleSignInOptions gso = GoogleSignInOptions.DEFAULT_GAMES_SIGN_IN;
                    GoogleSignInAccount googleSignInAccount = GoogleSignIn.getLastSignedInAccount(this);
                    // When the cached account already carries the Games scopes, no sign-in request
                    // is needed.
                    if (GoogleSignIn.hasPermissions(googleSignInAccount, gso.getScopeArray())) {
                        // Already signed in.
                        Games.getGamesClient(getBaseContext(), googleSignInAccount).setViewForPopups(findViewById(android.R.id.content));
                        this.showMenu();
                    } else {
                        // Haven't been signed-in before. Try the silent sign-in first.
                        GoogleSignInClient signInClient = GoogleSignIn.getClient(
                                this, gso);
                        // Binding the listener to this activity means it is removed if the
                        // activity stops before the sign-in completes.
                        signInClient.silentSignIn().addOnCompleteListener(
                                this,
                                new SilentSignInListener(AtomSmasherUI.this));
                    }
                } else if (isSignedIn() && !hasSignedOut) {
                    GoogleSignInAccount signedInAccount = GoogleSignIn.getLastSignedInAccount(this);
                    Games.getGamesClient(AtomSmasherUI.this.getBaseContext(), signedInAccount).setViewForPopups(findViewById(android.R.id.content));
                    this.showMenu();
                } else {
                    // user has signed out from this game; show the menu without signing in
                    showMenu();
                }
            } else {
                showMenu();
            }
        } else {
            // reset screenBuilt so that showMenu() builds the menu for this instance
            screenBuilt = false;
            this.showMenu();
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        // The flag is consumed once: after a shop or rules launch the music keeps playing and the
        // flag resets, so the next pause stops it.
        if (!launchingSubScreen) {
            // stop background sound
            stopService(new Intent(this, BackgroundSoundService.class));
        } else launchingSubScreen = false;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Runs on each resume, including the return from the shop or rules, and still honours the
        // mute preference.
        startBackgroundMusic();
    }

    @Override
    public boolean onSupportNavigateUp() {
        // this is called when the up button is pressed. just the back button
        onBackPressed();
        // Returning true marks the up navigation as handled.
        return true;
    }
}
