/*
 * Shows the credits text, stored as an HTML string resource, with tappable links. Like the about
 * screen it reuses the info layout, and it also shows that layout's button, which opens the
 * open-source licence list. The app language is applied through attachBaseContext and again after
 * configuration changes, and Up acts like Back.
 */
package com.branobex.physicsapp.ui;

import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Build;
import android.os.Bundle;
import android.text.Html;
import android.text.method.LinkMovementMethod;
import android.util.TypedValue;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;

import com.google.android.gms.oss.licenses.OssLicensesMenuActivity;
import com.branobex.physicsapp.R;

import unnamed.LanguageHelper;

public class Credits extends AppCompatActivity {

    @Override
    public void attachBaseContext(Context newBase) {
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
        // The theme must be set before super.onCreate so that the views created afterwards use it.
        setTheme(R.style.AppTheme);
        super.onCreate(savedInstanceState);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        setTitle(getResources().getString(R.string.menu_settings));
        setContentView(R.layout.activity_info);
        TextView text =  findViewById(R.id.info);
        // The pixel size from getDimensionPixelSize is applied as PX, so it is not converted
        // again.
        text.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimensionPixelSize(R.dimen.textSize));
        text.setMovementMethod(LinkMovementMethod.getInstance());
        // FROM_HTML_MODE_LEGACY needs API 24 (N); older versions use the one-argument fromHtml.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            text.setText(Html.fromHtml(getString(R.string.preferences_text_credits), Html.FROM_HTML_MODE_LEGACY));
        } else {
            text.setText(Html.fromHtml(getString(R.string.preferences_text_credits)));
        }

        Button btn = findViewById(R.id.button);
        // The button in the shared info layout is made visible here; this screen uses it to open
        // the licence list.
        btn.setVisibility(View.VISIBLE);
        btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(getApplicationContext(), OssLicensesMenuActivity.class));
            }
        });
    }

    @Override
    public boolean onSupportNavigateUp() {
        onBackPressed();
        return true;
    }
}
