/*
 * Shows the about text, stored as an HTML string resource, in a text view whose links can be
 * tapped. The screen uses the app's chosen language: attachBaseContext wraps the context before
 * any resource is read, and onCreate then sets the theme, the title and the text. The Up arrow
 * acts like Back.
 */
package com.branobex.physicsapp.ui;

import android.content.Context;
import android.content.res.Configuration;
import android.os.Build;
import android.os.Bundle;
import android.text.Html;
import android.text.method.LinkMovementMethod;
import android.util.TypedValue;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;

import com.branobex.physicsapp.R;

import unnamed.LanguageHelper;

public class About extends AppCompatActivity {

    @Override
    public void attachBaseContext(Context newBase) {
        // The wrapped context has to be attached here, before onCreate runs, so that every string
        // and layout this screen loads comes from the app language.
        super.attachBaseContext(LanguageHelper.setLocale(newBase));
    }

    // Re-applies the app language after a configuration change
    @Override
    public void onConfigurationChanged(@NonNull Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        LanguageHelper.setLocale(this);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        setTheme(R.style.AppTheme);
        super.onCreate(savedInstanceState);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        setTitle(getResources().getString(R.string.menu_settings));
        setContentView(R.layout.activity_info);

        TextView text =  findViewById(R.id.info);
        // getDimensionPixelSize already returns pixels, so the size is applied in PX units and is
        // not scaled a second time.
        text.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimensionPixelSize(R.dimen.textSize));
        text.setMovementMethod(LinkMovementMethod.getInstance());

        // The two-argument fromHtml exists only from API 24 (N); older devices use the
        // one-argument form.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            text.setText(Html.fromHtml(getString(R.string.preferences_text_about), Html.FROM_HTML_MODE_LEGACY));
        } else {
            text.setText(Html.fromHtml(getString(R.string.preferences_text_about)));
        }

    }

    @Override
    public boolean onSupportNavigateUp() {
        onBackPressed();
        return true;
    }

}
