package com.branobex.physicsapp.ui;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.PreferenceManager;

import androidx.appcompat.app.AppCompatActivity;

import com.google.ads.consent.ConsentInformation;
import com.branobex.physicsapp.R;
import com.branobex.physicsapp.minigame.AtomSmasherUI;

import unnamed.LanguageHelper;

/**
 * The launcher and home screen. On the first run it starts the intro, which stays above it until
 * the intro is finished.
 */
public class MainActivity extends AppCompatActivity {

    /** True for the whole app session in which the intro was shown: no ads are shown then. */
    public static boolean firstRun;

    public static float dpToPx(float dp, Context context) {
        return dp * context.getResources().getDisplayMetrics().density;
    }

    @Override
    protected void attachBaseContext(Context newBase) {
        super.attachBaseContext(LanguageHelper.setLocale(newBase));
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        findViewById(R.id.btn_grade_ef).setOnClickListener(v -> openGrade("EF"));
        findViewById(R.id.btn_grade_q11).setOnClickListener(v -> openGrade("Q1.1"));
        findViewById(R.id.btn_grade_q12).setOnClickListener(v -> openGrade("Q1.2"));
        findViewById(R.id.btn_search).setOnClickListener(v -> startActivity(new Intent(this, ListAllExperiments.class)));
        findViewById(R.id.btn_minigame).setOnClickListener(v -> startActivity(new Intent(this, AtomSmasherUI.class)));
        findViewById(R.id.btn_settings).setOnClickListener(v -> startActivity(new Intent(this, SettingsActivity.class)));

        SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(this);
        firstRun = preferences.getBoolean("FirstRun", true);
        if (firstRun && savedInstanceState == null) {
            boolean isPaid = getResources().getBoolean(R.bool.isPaid);
            Intent intent = new Intent(this, IntroSlider.class);
            intent.putExtra("PaidOrNotEEA", isPaid || !ConsentInformation.getInstance(this).isRequestLocationInEeaOrUnknown());
            startActivity(intent);
        }
    }

    /**
     * Opens the experiment list of a grade: "EF", "Q1.1" or "Q1.2".
     */
    public void openGrade(String grade) {
        startActivity(new Intent(this, ChooseExperiment.class).putExtra("grade", grade));
    }
}
