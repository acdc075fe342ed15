/*
 * Displays the legal notice string as HTML with clickable links in a text view, under the app
 * theme and with an up arrow that acts like back. The LanguageHelper locale is applied to the base
 * context when the activity is attached and again on every configuration change.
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

public class LegalNotice extends AppCompatActivity {

	@Override
	public void onCreate (Bundle savedInstanceState) {

		// The theme is set before super.onCreate so it applies before any views are created.
		super.setTheme(R.style.AppTheme);
		super.onCreate(savedInstanceState);
		getSupportActionBar().setDisplayHomeAsUpEnabled(true);
		super.setTitle(getResources().getString(R.string.menu_settings));
		setContentView(R.layout.activity_info);

		TextView textView = findViewById(R.id.info);
		// The size is given in raw pixels taken from the dimension, so it is not scaled a second
		// time.
		textView.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimensionPixelSize(R.dimen.textSize));
		textView.setMovementMethod(LinkMovementMethod.getInstance());
		// Android N and later take an explicit parsing mode; older versions use the
		// single-argument form.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N)
			textView.setText(Html.fromHtml(getString(R.string.preferences_text_legalNotice), Html.FROM_HTML_MODE_LEGACY));
		else //noinspection deprecation
			textView.setText(Html.fromHtml(getString(R.string.preferences_text_legalNotice)));

	}

	@Override
	public void attachBaseContext(Context newBase) {
		super.attachBaseContext(LanguageHelper.setLocale(newBase));
	}

	@Override
	public void onConfigurationChanged(@NonNull Configuration newConfig) {
		super.onConfigurationChanged(newConfig);
		LanguageHelper.setLocale(this);
	}

	@Override
	public boolean onSupportNavigateUp() {
		// The up arrow behaves like back and reports the event as handled.
		onBackPressed();
		return true;
	}

}
