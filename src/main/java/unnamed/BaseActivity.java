package unnamed;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.view.Menu;
import android.view.MenuItem;

import androidx.appcompat.app.AppCompatActivity;

import com.branobex.physicsapp.R;
import com.branobex.physicsapp.calculator.Calculator;
import com.branobex.physicsapp.ui.ExperimentInfo;
import com.branobex.physicsapp.ui.ExternalWebInfoExperiment;

/**
 * Base of every experiment screen: the app language, up navigation, the count of opened
 * experiments that the review prompt reads, and the menu to the experiment's web info page,
 * formula page and calculator.
 */
public class BaseActivity extends AppCompatActivity {

    @Override
    protected void attachBaseContext(Context newBase) {
        super.attachBaseContext(LanguageHelper.setLocale(newBase));
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        // Counted once per opening, not again when the screen is recreated.
        if (savedInstanceState == null) {
            SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(this);
            int played = preferences.getInt("playedExperimentsCount", 0);
            preferences.edit().putInt("playedExperimentsCount", played + 1).apply();
        }
    }

    @Override
    public boolean onSupportNavigateUp() {
        finish();
        return true;
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.experiment_menu, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        Class<?> screen = id == R.id.menu_info ? ExternalWebInfoExperiment.class
                : id == R.id.menu_formulas ? ExperimentInfo.class
                : id == R.id.menu_calculator ? Calculator.class : null;
        if (screen == null) return super.onOptionsItemSelected(item);
        // The screens pick the experiment's content by this class name.
        startActivity(new Intent(this, screen).putExtra("calling_activity", getClass().getName()));
        return true;
    }
}
