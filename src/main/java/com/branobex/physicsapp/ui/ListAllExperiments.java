/*
 * Shows a searchable list of physics experiments and opens the activity of the one tapped.
 * onCreate picks the night mode and theme, builds a table pairing each display name with its
 * activity class, and binds an adapter to the shared filteredItems list. The search view set up in
 * onCreateOptionsMenu passes each text change to onQueryTextChange. That method reads matching
 * experiment IDs from a Tags SQLite table, turns them into display names, removes duplicates,
 * sorts them into filteredItems and notifies the adapter. A data-set observer then switches
 * between the list and a not-found view, and a tap maps the shown name back to its class and
 * starts it.
 */
package com.branobex.physicsapp.ui;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.database.Cursor;
import android.database.DataSetObserver;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteException;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.SearchView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.app.AppCompatDelegate;

import com.google.firebase.analytics.FirebaseAnalytics;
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

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashSet;
import java.util.List;
import java.util.Objects;

import unnamed.LanguageHelper;
import unnamed.TagsDatabaseHelper;
import unnamed.BackgroundWorker;
import unnamed.WorkerTask;
import unnamed.CrashController;
import unnamed.FirebaseAppHolder;
import unnamed.ExceptionTask;
import unnamed.CrashlyticsComponent;

public class ListAllExperiments extends AppCompatActivity implements SearchView.OnQueryTextListener {

    /**
     * Kept as a field because the click listener and the data-set observer both reach it after
     * onCreate returns.
     */
    public ListView listView;
    /**
     * Backing list owned by the adapter; onQueryTextChange rewrites it in place, so it must stay
     * the same instance the adapter was built with.
     */
    public final ArrayList<String> filteredItems = new ArrayList<>();
    public ArrayAdapter<String> adapter;

    @Override
    public void attachBaseContext(Context newBase) {
        // The context returned by LanguageHelper becomes the base, so resources, including every
        // experiment name string, resolve through it.
        super.attachBaseContext(LanguageHelper.setLocale(newBase));
    }


    @Override
    public void onConfigurationChanged(@NonNull Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // Applied again after a configuration change so the locale set in attachBaseContext keeps
        // holding.
        LanguageHelper.setLocale(this);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        final SharedPreferences settings = PreferenceManager.getDefaultSharedPreferences(this);
        // Absent key reads as true, so a missing preference counts as a first run.
        boolean firstRun = settings.getBoolean("FirstRun", true);

        if (firstRun){
            Toast.makeText(this, getResources().getString(R.string.general_error), Toast.LENGTH_LONG).show();
            finish();
        }

        //Applying theme on Version Q and above
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            // From Q on, the system setting decides; below Q, the "theme_switch" preference forces
            // night on or off.
            AppCompatDelegate.setDefaultNightMode(AppCompatDelegate.MODE_NIGHT_FOLLOW_SYSTEM);
            //Checking and Applying on other Versions
        } else if (settings.getBoolean("theme_switch", false)) {
            AppCompatDelegate.setDefaultNightMode(AppCompatDelegate.MODE_NIGHT_YES);
        } else {
            AppCompatDelegate.setDefaultNightMode(AppCompatDelegate.MODE_NIGHT_NO);
        }
        // The style is picked from the resulting uiMode night bits and set before super.onCreate
        // and setContentView, so the inflated views use it; an undefined night state falls back to
        // AppTheme.
        switch (getResources().getConfiguration().uiMode & Configuration.UI_MODE_NIGHT_MASK) {
            case Configuration.UI_MODE_NIGHT_YES:
                setTheme(R.style.AppTheme_Launcher);
                break;
            case Configuration.UI_MODE_NIGHT_NO:
                setTheme(R.style.AppTheme);
                break;
            default:
                setTheme(R.style.AppTheme);
        }


        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_list_all_experiments);

        listView = findViewById(R.id.listview);

        // index 0: experiment name - index 1: main class name
        final String[][] experimentEntries = {
                {getResources().getString(R.string.name_constant_acceleration),         MainBeschleunigung.class.getName()},
                {getResources().getString(R.string.name_momentum),                      MainImpuls.class.getName()},
                {getResources().getString(R.string.name_springpendulum),                MainFederpendel.class.getName()},
                {getResources().getString(R.string.name_vectors),                       MainVektoren.class.getName()},
                {getResources().getString(R.string.name_circularpath),                  MainKreisbahn.class.getName()},
                {getResources().getString(R.string.name_throw),                         MainWurf.class.getName()},
                {getResources().getString(R.string.name_rippleTank),                    MainWellenwanne.class.getName()},
                {getResources().getString(R.string.name_doubleslit_grid),               MainDoppelspalt.class.getName()},
                {getResources().getString(R.string.name_photoelectriceffect),           MainFotoeffekt.class.getName()},
                {getResources().getString(R.string.name_oildrop),                       MainMillikan.class.getName()},
                {getResources().getString(R.string.name_teltrontube),                   MainFadenstrahlrohr.class.getName()},
                {getResources().getString(R.string.name_electrondiffraction),           MainElektronenbeugung.class.getName()},
                {getResources().getString(R.string.name_leiterschaukel),                MainLeiterschaukel.class.getName()},
                {getResources().getString(R.string.name_thomsonscher_ringversuch_lenz), MainRingversuch.class.getName()},
                {getResources().getString(R.string.name_conductorloop),                 MainLeiterschleife.class.getName()},
                {getResources().getString(R.string.name_generator),                     MainGenerator.class.getName()},
                {getResources().getString(R.string.name_transformer),                   MainTransformator.class.getName()},
        };

        // The adapter shows filteredItems directly, so the list holds nothing until a search fills
        // it.
        adapter = new ArrayAdapter<>(this, android.R.layout.simple_list_item_1, filteredItems);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The tapped row's text is the only key; it is matched against the display names,
                // not against the position.
                String selectedItem = listView.getItemAtPosition(position).toString();

                for (int index = 0; index != experimentEntries.length; index++) {
                    // The comparison ignores case, and the first matching entry wins; the break
                    // then stops the scan. A name with no entry starts nothing.
                    if (selectedItem.equalsIgnoreCase(experimentEntries[index][0])) {
                        try {
                            // The class is loaded by the name stored in index 1 of the entry; a
                            // ClassNotFoundException is only printed, and no activity starts.
                            Intent intent = new Intent(
                                    getApplicationContext(),
                                    Class.forName(experimentEntries[index][1]));
                            // SINGLE_TOP reuses the experiment activity if it is already on top
                            // instead of stacking a second copy.
                            intent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
                            startActivity(intent);

                        } catch (ClassNotFoundException e) {
                            e.printStackTrace();
                        }
                        break;
                    }
                }
            }
        });
        listView.setAdapter(adapter);

        // sort them ascending by default
        adapter.sort(new Comparator<String>() {

            @Override
            public int compare(String name1, String name2) {
                return name1.compareTo(name2);
            }

        });
        // With notify-on-change enabled, adapter mutations such as add or sort refresh the list by
        // themselves; direct edits to filteredItems still need the explicit notifyDataSetChanged
        // in onQueryTextChange.
        adapter.setNotifyOnChange(true);
        // Registered after the initial sort, so it only reacts to later changes, such as each
        // search result.
        adapter.registerDataSetObserver(new DataSetObserver() {
            @Override
            public void onChanged() {
                // Zero results hide the list and show search_not_found_view; one or more results
                // do the reverse.
                if (adapter.getCount() < 1) {
                    listView.setVisibility(View.GONE);
                    findViewById(R.id.search_not_found_view).setVisibility(View.VISIBLE);
                } else {
                    findViewById(R.id.search_not_found_view).setVisibility(View.GONE);
                    listView.setVisibility(View.VISIBLE);
                }
            }
        });
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {

        getMenuInflater().inflate(R.menu.options_menu_search, menu);

        final MenuItem menuItem = menu.findItem(R.id.menuSearch);
        SearchView searchView = (SearchView) menuItem.getActionView();
        // Not iconified, so the search field is shown open instead of as an icon.
        searchView.setIconifiedByDefault(false);

        searchView.setOnQueryTextListener(this);
        // Expands the action view at once, so the field is ready for typing when the menu appears.
        searchView.onActionViewExpanded();

        searchView.setQueryHint(getResources().getString(R.string.menu_hint_search));

        // The framework's internal text view is found by resource name at runtime, because no
        // public id exists for it; its text and hint are drawn white.
        int id = searchView.getContext().getResources().getIdentifier("android:id/search_src_text", null, null);
        TextView textView = searchView.findViewById(id);
        textView.setTextColor(Color.WHITE);
        textView.setHintTextColor(Color.WHITE);

        int close_btnID = this.getResources().getIdentifier("android:id/search_close_btn", null, null);
        ImageView close_btn = searchView.findViewById(close_btnID);
        // The close button only clears the query without submitting, which still fires
        // onQueryTextChange with an empty string.
        close_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                searchView.setQuery("", false);
            }
        });

        // The maximum width is the full display width in pixels, so the expanded field can span
        // the whole screen.
        Display display = getWindowManager().getDefaultDisplay();
        DisplayMetrics outMetrics = new DisplayMetrics();
        display.getMetrics(outMetrics);
        searchView.setMaxWidth(outMetrics.widthPixels);

        return true;
    }


    /**
     * No item is handled here; every selection goes to the superclass.
     */
    @Override
    public boolean onOptionsItemSelected(@NonNull MenuItem item) {
        return super.onOptionsItemSelected(item);
    }

    /**
     * Runs on every keystroke and rebuilds filteredItems from scratch; it opens and closes its own
     * database helper on each call.
     */
    @Override
    public boolean onQueryTextChange(String newText) {

        TagsDatabaseHelper tagsDatabaseHelper = new TagsDatabaseHelper(getBaseContext());
        SQLiteDatabase tagsDatabase = tagsDatabaseHelper.getReadableDatabase();

        // Single quotes are doubled so the text can sit inside the quoted LIKE literal; for
        // example "it's" becomes "it''s".
        final String searchString = newText.replaceAll("'", "''");

        List<Integer> filterResults = new ArrayList<>();
        try {

            // Substring match on the String column of the Tags table, returning only ID; an empty
            // query gives '%%', which matches every row with a non-null String.
            Cursor cursor = tagsDatabase.query("Tags",
                    new String[]{"ID"},
                    "String LIKE '%" + searchString + "%'",
                    null, null, null, null, null
            );

            // One experiment can have several matching tag rows, so the same ID may be added more
            // than once; the duplicates are removed further down.
            while (cursor.moveToNext()) {
                filterResults.add(cursor.getInt(cursor.getColumnIndexOrThrow("ID")));
            }

            // Reached only when no exception is thrown; a failure while reading rows skips this
            // close.
            cursor.close();

        } catch (SQLiteException e) {
            FirebaseAnalytics firebaseAnalytics = FirebaseAnalytics.getInstance(this);

            // report the failed query as a non-fatal crash
            FirebaseAppHolder app = FirebaseAppHolder.getInstance();
            // Gets the Crashlytics component from the app holder; requireNonNull throws a
            // NullPointerException with the given message if it is absent.
            app.checkNotDeleted();
            CrashlyticsComponent crashlytics = app.components.get(CrashlyticsComponent.class);
            Objects.requireNonNull(crashlytics, "FirebaseCrashlytics component is not present.");
            PreferenceManager.getDefaultSharedPreferences(this);
            CrashController controller = crashlytics.core.controller;
            Thread thread = Thread.currentThread();
            long timestamp = System.currentTimeMillis();
            BackgroundWorker worker = controller.worker;
            // The task carries the controller, the time of the failure, the exception and the
            // current thread, and is queued on the controller's worker.
            ExceptionTask reportTask = new ExceptionTask(controller, timestamp, e, thread);
            worker.submit(new WorkerTask(worker, reportTask));

            e.printStackTrace();

        }
        // Closed after both the success and the failure path, so filtering goes on with whatever
        // IDs were collected before a failure.
        tagsDatabaseHelper.close();

        // Previous results are dropped first, so each query shows only its own matches.
        filteredItems.clear();

        for (int experimentID : filterResults) {

            // Each database ID from 1 to 17 maps to one experiment name string; any other ID adds
            // nothing.
            switch (experimentID) {
                case 1:
                    filteredItems.add(getResources().getString(R.string.name_constant_acceleration));
                    break;

                case 2:
                    filteredItems.add(getResources().getString(R.string.name_doubleslit_grid));
                    break;

                case 3:
                    filteredItems.add(getResources().getString(R.string.name_electrondiffraction));
                    break;

                case 4:
                    filteredItems.add(getResources().getString(R.string.name_teltrontube));
                    break;

                case 5:
                    filteredItems.add(getResources().getString(R.string.name_springpendulum));
                    break;

                case 6:
                    filteredItems.add(getResources().getString(R.string.name_photoelectriceffect));
                    break;

                case 7:
                    filteredItems.add(getResources().getString(R.string.name_generator));
                    break;

                case 8:
                    filteredItems.add(getResources().getString(R.string.name_momentum));
                    break;

                case 9:
                    filteredItems.add(getResources().getString(R.string.name_circularpath));
                    break;

                case 10:
                    filteredItems.add(getResources().getString(R.string.name_leiterschaukel));
                    break;

                case 11:
                    filteredItems.add(getResources().getString(R.string.name_conductorloop));
                    break;

                case 12:
                    filteredItems.add(getResources().getString(R.string.name_oildrop));
                    break;

                case 13:
                    filteredItems.add(getResources().getString(R.string.name_thomsonscher_ringversuch_lenz));
                    break;

                case 14:
                    filteredItems.add(getResources().getString(R.string.name_transformer));
                    break;

                case 15:
                    filteredItems.add(getResources().getString(R.string.name_vectors));
                    break;

                case 16:
                    filteredItems.add(getResources().getString(R.string.name_rippleTank));
                    break;

                case 17:
                    filteredItems.add(getResources().getString(R.string.name_throw));
                    break;
            }
        }

        // Making sure that Duplicates are erased
        HashSet<String> uniqueItems = new HashSet<>(filteredItems);
        // A HashSet keeps no order: the results are sorted ascending again, as the list is.
        filteredItems.clear();
        // Copying the set back leaves one entry per name; for example IDs 1, 1, 5 give two names.
        filteredItems.addAll(uniqueItems);
        // Sorted with natural String order, the same order as the comparator used in onCreate.
        Collections.sort(filteredItems);

        // Fires the observer registered in onCreate, which switches between the list and the
        // not-found view.
        adapter.notifyDataSetChanged();

        // Returning false leaves the SearchView to run its default handling as well.
        return false;
    }

    /**
     * Filtering already happens while typing, so submitting adds nothing, and false keeps the
     * default submit behaviour.
     */
    @Override
    public boolean onQueryTextSubmit(String query) { return false; }
}
