/*
 * Opens the experiment lists from the home screen and checks their contents and which experiment
 * activity an item starts. @Before stores FirstRun false so MainActivity shows home instead of
 * starting the intro. openFromHome follows one home entry to the activity it starts, and
 * nextStarted idles the looper first so a click handled through posted work has recorded its
 * intent. findSearchView walks the decor view because the search field is found by type, not by
 * id.
 */
package com.branobex.physicsapp.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.SearchView;

import com.branobex.physicsapp.R;
import com.branobex.physicsapp.beschleunigung.MainBeschleunigung;
import com.branobex.physicsapp.impuls.MainImpuls;
import com.branobex.physicsapp.leiterschaukel.MainLeiterschaukel;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class ExperimentListsTest {

    @Before
    public void introDone() {
        PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication())
                .edit().putBoolean("FirstRun", false).apply();
    }

    /** Taps the home entry and starts the screen it opens, as Android would. */
    private static <T extends Activity> T openFromHome(int entryId, Class<T> type) {
        MainActivity home = Robolectric.buildActivity(MainActivity.class).setup().get();
        home.findViewById(entryId).performClick();
        Intent intent = shadowOf(home).getNextStartedActivity();
        assertEquals(type.getName(), intent.getComponent().getClassName());
        // Built from the recorded intent so the list receives the extras home sent with it.
        T screen = Robolectric.buildActivity(type, intent).setup().visible().get();
        shadowOf(Looper.getMainLooper()).idle();
        return screen;
    }

    private static String nextStarted(Activity activity) {
        shadowOf(Looper.getMainLooper()).idle();
        // Throws a NullPointerException if nothing was started.
        return shadowOf(activity).getNextStartedActivity().getComponent().getClassName();
    }

    private static SearchView findSearchView(View view) {
        // Depth-first: a group's first child is searched completely before the next one, and the
        // first SearchView found is returned; null means the tree has none.
        if (view instanceof SearchView) return (SearchView) view;
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                SearchView found = findSearchView(((ViewGroup) view).getChildAt(i));
                if (found != null) return found;
            }
        }
        return null;
    }

    @Test
    public void gradeEntryListsItsExperimentsAndStartsOne() {
        ChooseExperiment list = openFromHome(R.id.btn_grade_ef, ChooseExperiment.class);
        ListView listView = list.findViewById(R.id.exp_menu);
        // The grade EF entry lists six experiments, momentum second.
        assertEquals(6, listView.getAdapter().getCount());
        assertEquals(list.getString(R.string.name_momentum), listView.getAdapter().getItem(1));
        shadowOf(listView).performItemClick(1);
        assertEquals(MainImpuls.class.getName(), nextStarted(list));
    }

    @Test
    public void reviewPromptWithoutPlayStoreLeavesTheListWorking() {
        PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication())
                .edit().putInt("playedExperimentsCount", 17).apply();
        ChooseExperiment list = openFromHome(R.id.btn_grade_q12, ChooseExperiment.class);
        assertFalse(list.isFinishing());
        ListView listView = list.findViewById(R.id.exp_menu);
        assertEquals(5, listView.getAdapter().getCount());
        shadowOf(listView).performItemClick(0);
        assertEquals(MainLeiterschaukel.class.getName(), nextStarted(list)); // no review dialog came first
    }

    @Test
    public void searchFindsAnExperimentOrSaysNotFound() {
        ListAllExperiments search = openFromHome(R.id.btn_search, ListAllExperiments.class);
        SearchView searchView = findSearchView(search.getWindow().getDecorView());
        ListView listView = search.findViewById(R.id.listview);
        // The empty query matches every experiment, 17 of them.
        assertEquals(17, listView.getAdapter().getCount()); // the empty query lists all

        // A word fragment is enough: the query leaves a single match.
        searchView.setQuery("accelerat", false);
        assertEquals(1, listView.getAdapter().getCount());
        shadowOf(listView).performItemClick(0);
        assertEquals(MainBeschleunigung.class.getName(), nextStarted(search));

        searchView.setQuery("quarks", false);
        // A query with no match swaps the list for the not-found view.
        assertEquals(View.VISIBLE, search.findViewById(R.id.search_not_found_view).getVisibility());
        assertEquals(View.GONE, listView.getVisibility());
    }
}
