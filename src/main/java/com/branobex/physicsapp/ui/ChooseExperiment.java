/*
 * Lists the experiments of one school grade and opens the one the user taps, possibly after an
 * interstitial ad. The grade comes from the "grade" intent extra and selects two arrays that run
 * in parallel: the menu titles and the experiment classes. In the unpaid build, once the stored
 * count of started experiments reaches 17, onCreate requests in-app review info from the Play
 * Store service. The result comes back through onComplete, which may start the Play Core review
 * dialog activity.
 */
package com.branobex.physicsapp.ui;

import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.preference.PreferenceManager;

import com.google.android.play.core.common.PlayCoreDialogWrapperActivity;
import com.google.android.play.core.review.ReviewException;
import com.google.android.play.core.review.ReviewInfo;
import com.branobex.physicsapp.R;
import com.branobex.physicsapp.beschleunigung.MainBeschleunigung;
import com.branobex.physicsapp.doppelspalt.MainDoppelspalt;
import com.branobex.physicsapp.elektronenbeugung.MainElektronenbeugung;
import com.branobex.physicsapp.fadenstrahlrohr.MainFadenstrahlrohr;
import com.branobex.physicsapp.federpendel.MainFederpendel;
import com.branobex.physicsapp.fotoeffekt.MainFotoeffekt;
import com.branobex.physicsapp.generator.MainGenerator;
import com.branobex.physicsapp.impuls.MainImpuls;
import com.branobex.physicsapp.kreisbahn.MainKreisbahn;
import com.branobex.physicsapp.leiterschaukel.MainLeiterschaukel;
import com.branobex.physicsapp.leiterschleife.MainLeiterschleife;
import com.branobex.physicsapp.millikan.MainMillikan;
import com.branobex.physicsapp.ringversuch.MainRingversuch;
import com.branobex.physicsapp.transformator.MainTransformator;
import com.branobex.physicsapp.vektoren.MainVektoren;
import com.branobex.physicsapp.wellenwanne.MainWellenwanne;
import com.branobex.physicsapp.wurf.MainWurf;

import java.util.Objects;

import unnamed.AdManager;
import unnamed.ServiceConnectedTask;
import unnamed.TaskLogger;
import unnamed.TaskSource;
import unnamed.LanguageHelper;
import unnamed.ReviewTask;
import unnamed.ReviewResultReceiver;
import unnamed.ExecutorCompleteListener;
import unnamed.InAppReviewManager;
import unnamed.ExperimentListAdapter;
import unnamed.ReviewService;
import unnamed.ReviewExecutors;
import unnamed.ReviewTasks;
import unnamed.ReviewCompleteListener;

/**
 * Handles list taps and also receives the outcome of the review request.
 */
public class ChooseExperiment extends AppCompatActivity implements AdapterView.OnItemClickListener, ReviewCompleteListener {

    /**
     * Created in onCreate, where its interstitial ad starts loading at once; taps go through
     * showAdOrStart.
     */
    public AdManager launcher;

    /**
     * Stays "none" when the intent has no extras, and "none" falls to the placeholder menu.
     */
    public String grade = "none";

    /**
     * Same order and length as the menu titles for the chosen grade; stays null for an unknown
     * grade.
     */
    public Class[] experimentClasses;

    /**
     * Set only when the review request is made; onComplete reads its handler.
     */
    public InAppReviewManager reviewManager;
    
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
        setTheme(R.style.AppTheme);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_choose_experiments);

        if (getSupportActionBar() != null)
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        // Loading starts at screen creation so that an ad may already be ready by the time an item
        // is tapped.
        launcher = new AdManager(this, false);
        launcher.loadInterstitialAd();

        Bundle bundle = getIntent().getExtras();
        if (null != bundle) {
            // If the extras exist but hold no "grade" key, grade becomes null and the
            // requireNonNull at the switch throws a NullPointerException.
            grade = bundle.getString("grade");
        }

        String menu_array[];
        // Example: for "EF" the menu has six entries, and tapping position 2 opens
        // MainFederpendel; "Q1.2" has only five entries, indexed 0 to 4.
        switch (Objects.requireNonNull(grade)) {
            case "EF":
                menu_array = new String[] {getResources().getString(R.string.name_constant_acceleration),
                        getResources().getString(R.string.name_momentum), getResources().getString(R.string.name_springpendulum), getResources().getString(R.string.name_vectors),
                        getResources().getString(R.string.name_circularpath), getResources().getString(R.string.name_throw)};

                experimentClasses = new Class[]{MainBeschleunigung.class, MainImpuls.class, MainFederpendel.class, MainVektoren.class, MainKreisbahn.class, MainWurf.class};
                break;
            case "Q1.1":
                menu_array = new String[]{getResources().getString(R.string.name_rippleTank), getResources().getString(R.string.name_doubleslit_grid), getResources().getString(R.string.name_photoelectriceffect), getResources().getString(R.string.name_oildrop), getResources().getString(R.string.name_teltrontube),
                        getResources().getString(R.string.name_electrondiffraction)};
                experimentClasses = new Class[]{MainWellenwanne.class, MainDoppelspalt.class, MainFotoeffekt.class, MainMillikan.class, MainFadenstrahlrohr.class, MainElektronenbeugung.class};
                break;
            case "Q1.2":
                menu_array = new String[] {getResources().getString(R.string.name_leiterschaukel), getResources().getString(R.string.name_thomsonscher_ringversuch_lenz), getResources().getString(R.string.name_conductorloop),
                        getResources().getString(R.string.name_generator), getResources().getString(R.string.name_transformer)};
                experimentClasses = new Class[]{MainLeiterschaukel.class, MainRingversuch.class, MainLeiterschleife.class, MainGenerator.class, MainTransformator.class};
                break;
            default:
                // The single placeholder title leaves experimentClasses null.
                menu_array = new String[]{"Something went wrong!"};
                break;
        }

        ExperimentListAdapter adapter = new ExperimentListAdapter(this, menu_array);
        ListView listView = findViewById(R.id.exp_menu);
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(this);

        //Prompt user to rate the app at specific amount of total started experiments
        boolean isPaid = getResources().getBoolean(R.bool.isPaid);
        // Defaults to 0 when the key was never stored. Nothing here limits the request to one
        // time, so it runs on every onCreate once the count is 17 or more.
        int playedExperimentsCount = PreferenceManager.getDefaultSharedPreferences(this).getInt("playedExperimentsCount", 0);
        if (!isPaid && playedExperimentsCount >= 17) {
            Context maybeApplicationContext = getApplicationContext();
            // The application context is used when there is one; otherwise the activity is used.
            Context context = null == maybeApplicationContext ? this : maybeApplicationContext;
            reviewManager = new InAppReviewManager(new ReviewService(context));
            ReviewService service = reviewManager.service;
            TaskLogger logger = ReviewService.logger;
            logger.info("requestInAppReview (%s)", service.packageName);
            ReviewTask request;
            // With no service connection, the request becomes a task that has already failed with
            // ReviewException(-1), so onComplete sees an unsuccessful task and does nothing.
            if (service.connection == null) {
                logger.error("Play Store app is either not installed or not the official version");
                request = ReviewTasks.forException(new ReviewException(-1));
            } else {
                TaskSource taskSource = new TaskSource<>();
                // The same TaskSource is passed in both parameter roles, and its task is the one
                // the listener is attached to.
                service.connection.execute(new ServiceConnectedTask(service, taskSource, taskSource), taskSource);
                request = taskSource.task;
            }
            Objects.requireNonNull(request);
            // The listener wraps this activity with the main-thread executor, so onComplete is
            // dispatched through that executor after notifyListeners.
            request.listeners.add(new ExecutorCompleteListener<>(ReviewExecutors.MAIN_THREAD, this));
            request.notifyListeners();
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // position indexes experimentClasses in the same order as menu_array. The placeholder
        // entry of an unknown grade opens nothing.
        if (experimentClasses != null) launcher.showAdOrStart(this, experimentClasses[position]);
    }

    @Override
    public boolean onSupportNavigateUp() {
        onBackPressed();
        return true;
    }

    @Override
    public void onComplete(@NonNull ReviewTask task) {
        // A failed request is ignored and no dialog is shown.
        if (task.isSuccessful()) {
            ReviewInfo reviewInfo = (ReviewInfo) task.getResult();
            InAppReviewManager reviewManager = this.reviewManager;
            Objects.requireNonNull(reviewManager);
            // When this check is true, only a new, unrelated task is completed with null and no
            // activity starts. Otherwise the dialog wrapper activity receives the confirmation
            // intent, the decor view's system UI flags and a result receiver bound to the
            // manager's handler.
            if (reviewInfo.b()) {
                new ReviewTask<>().setResult(null);
            } else {
                Intent intent = new Intent(this, PlayCoreDialogWrapperActivity.class);
                intent.putExtra("confirmation_intent", reviewInfo.a());
                intent.putExtra("window_flags", this.getWindow().getDecorView().getWindowSystemUiVisibility());
                TaskSource taskCompletionSource = new TaskSource<>();
                intent.putExtra("result_receiver", new ReviewResultReceiver(reviewManager.handler, taskCompletionSource));
                startActivity(intent);
            }
        }
    }
}
