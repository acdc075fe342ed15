package com.branobex.physicsapp.ui;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.view.View;

import androidx.appcompat.app.AppCompatActivity;

import com.google.ads.consent.ConsentInformation;
import com.branobex.physicsapp.R;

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
        openOnClick(R.id.btn_grade_ef, new Intent(this, ChooseExperiment.class).putExtra("grade", "EF"));
        openOnClick(R.id.btn_grade_q11, new Intent(this, ChooseExperiment.class).putExtra("grade", "Q1.1"));
        openOnClick(R.id.btn_grade_q12, new Intent(this, ChooseExperiment.class).putExtra("grade", "Q1.2"));
        openOnClick(R.id.btn_search, new Intent(this, ListAllExperiments.class));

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
     * Opens the screen of intent when the home entry with the given id is tapped.
     */
    public void openOnClick(int entryId, final Intent intent) {
        findViewById(entryId).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(intent);
            }
        });
    }
}
