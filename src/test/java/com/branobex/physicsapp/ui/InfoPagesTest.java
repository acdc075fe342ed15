/*
 * Opens the experiment info screens with intents from ExperimentMenu.open, given an experiment
 * class path relative to the app package and a menu item id, and checks what each screen shows.
 * The free build's formula page shows a pro card whose click starts a market URI for the pro app,
 * and the web info page loads the experiment's address string.
 */
package com.branobex.physicsapp.ui;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.cardview.widget.CardView;

import com.branobex.physicsapp.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import unnamed.ExperimentMenu;

@RunWith(RobolectricTestRunner.class)
public class InfoPagesTest {

    @Test
    public void theFormulaPageOfTheFreeBuildShowsTheProCardThatOpensTheStore() {
        ExperimentInfo page = Robolectric.buildActivity(ExperimentInfo.class,
                ExperimentMenu.open("beschleunigung.MainBeschleunigung", R.id.menu_formulas)).setup().get();
        LinearLayout cards = page.findViewById(R.id.layout_scrollview);
        assertEquals(2, cards.getChildCount()); // the description, then the pro card
        // The card's first child is the label that responds to clicks.
        TextView pro = (TextView) ((CardView) cards.getChildAt(1)).getChildAt(0);
        assertEquals(page.getString(R.string.pro_feature_not_available), pro.getText().toString());
        pro.performClick();
        assertEquals("market://details?id=com.branobex.pro.physicsapp",
                shadowOf(page).getNextStartedActivity().getData().toString());
    }

    @Test
    public void theWebPageLoadsTheExperimentsAddress() {
        ExternalWebInfoExperiment page = Robolectric.buildActivity(ExternalWebInfoExperiment.class,
                ExperimentMenu.open("kreisbahn.MainKreisbahn", R.id.menu_info)).setup().get();
        // The shadow records the last address the web view was asked to load.
        assertEquals(page.getString(R.string.url_circularpath), shadowOf(page.webView).getLastLoadedUrl());
    }
}
