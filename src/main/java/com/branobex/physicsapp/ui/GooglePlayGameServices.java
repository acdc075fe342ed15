/*
 * Lets the user sign in to Google Play Games or sign out. onCreate picks a day or night theme and
 * shows either the sign-in button or the sign-out button, depending on whether the last signed-in
 * account holds the games scopes. A sign-in goes through an activity-result launcher. On success
 * it stores "UserSignedOut" as false in the default preferences and recreates the screen so that
 * the buttons are chosen again. A sign-out stores the flag as true.
 */
package com.branobex.physicsapp.ui;

import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.view.View;
import android.widget.Button;

import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContracts;
import androidx.annotation.NonNull;
import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;

import com.google.android.gms.auth.api.Auth;
import com.google.android.gms.auth.api.signin.GoogleSignIn;
import com.google.android.gms.auth.api.signin.GoogleSignInAccount;
import com.google.android.gms.auth.api.signin.GoogleSignInClient;
import com.google.android.gms.auth.api.signin.GoogleSignInOptions;
import com.google.android.gms.auth.api.signin.GoogleSignInResult;
import com.google.android.gms.common.SignInButton;
import com.branobex.physicsapp.R;

import unnamed.LanguageHelper;
import unnamed.SignOutListener;

public class GooglePlayGameServices extends AppCompatActivity implements View.OnClickListener {
    public static final int noFlags = 0;

    @Override
    public void attachBaseContext(Context newBase) {
        super.attachBaseContext(LanguageHelper.setLocale(newBase));
    }

    /**
     * Registered as a field initializer, so the registration happens before the activity starts,
     * as the Activity Result API requires.
     */
    public ActivityResultLauncher<Intent> signInLauncher = registerForActivityResult(new ActivityResultContracts.StartActivityForResult(), result -> {
        GoogleSignInResult signInResult = Auth.GoogleSignInApi.getSignInResultFromIntent(result.getData());
        if (signInResult.isSuccess()) {
            PreferenceManager.getDefaultSharedPreferences(this).edit().putBoolean("UserSignedOut", false).apply();
            // recreate runs onCreate again, which now finds the account and shows the sign-out
            // button.
            recreate();
        } else {
            String message = signInResult.getStatus().getStatusMessage();
            // A missing or empty status message is replaced by a generic error string, so the
            // dialog is never blank.
            if (message == null || message.isEmpty()) {
                message = getString(R.string.sign_in_other_error);
            }
            new AlertDialog.Builder(this).setMessage(message).setNeutralButton(android.R.string.ok, null).show();
        }
    });

    // Re-applies the app language after a configuration change
    @Override
    public void onConfigurationChanged(@NonNull Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        LanguageHelper.setLocale(this);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Check if current theme is normal (default) or night(black) and set theme (not theme in preferences!)
        boolean isLauncherStyle = false;

        // Masking keeps only the night-mode bits, and an undefined mode is treated as day. The
        // theme is chosen before setContentView so that the inflated views use it.
        switch (getResources().getConfiguration().uiMode & Configuration.UI_MODE_NIGHT_MASK) {
            case Configuration.UI_MODE_NIGHT_UNDEFINED:
            case Configuration.UI_MODE_NIGHT_NO:
                setTheme(R.style.AppTheme);
                break;
            case Configuration.UI_MODE_NIGHT_YES:
                setTheme(R.style.AppTheme_Launcher);
                isLauncherStyle = true;
                break;
        }

        setContentView(R.layout.activity_preferences_google_play_games);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        setTitle(getResources().getString(R.string.menu_settings));

        GoogleSignInOptions gso = GoogleSignInOptions.DEFAULT_GAMES_SIGN_IN;
        GoogleSignInAccount account = GoogleSignIn.getLastSignedInAccount(this);
        SignInButton btnSignIn = findViewById(R.id.ButtonSignInGoogle);

        // In night mode the sign-in button uses the dark color scheme, to go with the launcher
        // theme.
        if (isLauncherStyle)
            btnSignIn.setColorScheme(SignInButton.COLOR_DARK);

        Button btnSignOut = findViewById(R.id.sign_out_button);

        // Only one of the two buttons is shown, and only that button gets the click listener.
        if (GoogleSignIn.hasPermissions(account, gso.getScopeArray())) {
            btnSignIn.setVisibility(View.GONE);
            btnSignOut.setVisibility(View.VISIBLE);
            btnSignOut.setOnClickListener(this);
        } else {
            btnSignIn.setVisibility(View.VISIBLE);
            btnSignIn.setOnClickListener(this);
            btnSignOut.setVisibility(View.GONE);
        }
    }

    @Override
    public boolean onSupportNavigateUp() {
        onBackPressed();
        return true;
    }

    @Override
    public void onClick(View view) {
        int id = view.getId();
        if (id == R.id.ButtonSignInGoogle) {
            signInLauncher.launch(GoogleSignIn.getClient(this, GoogleSignInOptions.DEFAULT_GAMES_SIGN_IN).getSignInIntent());
        } else if (id == R.id.sign_out_button) {
            GoogleSignInClient signOutClient = GoogleSignIn.getClient(this, GoogleSignInOptions.DEFAULT_GAMES_SIGN_IN);
            signOutClient.signOut().addOnCompleteListener(this, new SignOutListener(this));
            // The flag is written right after sign-out is requested, without waiting for it to
            // finish; SignOutListener receives the completion.
            PreferenceManager.getDefaultSharedPreferences(this).edit().putBoolean("UserSignedOut", true).apply();
        }
    }
}
