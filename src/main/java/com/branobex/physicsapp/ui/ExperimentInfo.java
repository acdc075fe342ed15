/*
 * Shows a list of formula cards for whichever experiment screen opened this activity, picked by a
 * class name passed in the "calling_activity" intent extra. onCreate first checks that a
 * FormulaView can be built at all. It then maps the caller name to a fixed number of FormulaViews
 * and fills each with LaTeX text assembled from string resources, literals and the helper classes.
 * Last, it wraps each view in a CardView below a bold description card. The count chosen in the
 * switch sizes both the view array and the card array, which keeps them index-aligned. When the
 * boolean resource isPaid is false, every caller gets a single notice card that opens a store
 * listing when tapped.
 */
package com.branobex.physicsapp.ui;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.Color;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.cardview.widget.CardView;
import androidx.core.content.ContextCompat;

import com.branobex.physicsapp.R;

import java.util.Objects;

import unnamed.FormulaTextBuilder;
import unnamed.FormulaSetter;
import unnamed.FormulaTextBinder;
import unnamed.FormulaTextFinisher;
import unnamed.FormulaView;
import unnamed.LanguageHelper;
import unnamed.ResourceStringJoiner;

/**
 * Activity whose whole screen is built in onCreate; apart from the constant below it has no
 * fields, so all state lives in local variables of that method.
 */
public class ExperimentInfo extends AppCompatActivity {

    /**
     * The Context returned by LanguageHelper.setLocale is handed to super in place of the raw
     * base, so getResources() and every R.string lookup in onCreate go through that returned
     * context. This has to happen here because attachBaseContext runs before onCreate and fixes
     * the activity's base context for its whole life.
     */
    @Override
    public void attachBaseContext(Context base) {
        super.attachBaseContext(LanguageHelper.setLocale(base));
    }

    /**
     * Index 0, used twice at the end of onCreate: once to pick the first card and once to pick
     * that card's first child. Both work only because the liteVersion layout has exactly one card
     * holding one view.
     */
    public static final int DEFAULT_INDEX = 0;

    // Creating a FormulaView fails when no WebView is installed
    public final boolean isWebViewAvailable() {
        // Builds one throwaway view only to see whether construction throws; the array is dropped
        // and onCreate later builds its own views. Only Exception and its subclasses are caught,
        // so an Error thrown during construction would leave this method rather than produce
        // false.
        try {
            createFormulaViews(1);
            return true;
        } catch (Exception ignored) { }
        // Reached only when creating the probe view threw an Exception.
        return false;
    }

    /**
     * Returns amount new cards, each with elevation and corner radius 8, values the CardView
     * setters take in pixels rather than dp. Margins are left to onCreate, which sets them once
     * each card has a parent. An amount of 0 gives an empty array; a negative amount makes the
     * allocation throw NegativeArraySizeException.
     */
    public final CardView[] createCardViews(int amount) {
        CardView[] cards = new CardView[amount];

        // Each slot gets its own CardView, since a single view can be added to only one parent and
        // the loop in onCreate adds every card to the layout.
        for (int i = 0; i < amount; i++) {
            cards[i] = new CardView(this);
            cards[i].setCardElevation(8);
            cards[i].setRadius(8);
        }

        return cards;
    }

    /**
     * Night mode is read once from the current configuration before the loop, so every view from
     * one call gets the same styling. Example: a uiMode of 0x21 masked with UI_MODE_NIGHT_MASK
     * (0x30) gives 0x20, which equals UI_MODE_NIGHT_YES, so nightMode is true; a uiMode of 0x11
     * gives 0x10, UI_MODE_NIGHT_NO, and false.
     */
    public final FormulaView[] createFormulaViews(int amount) {
        boolean nightMode = (getResources().getConfiguration().uiMode & Configuration.UI_MODE_NIGHT_MASK) == Configuration.UI_MODE_NIGHT_YES;
        FormulaView[] views = new FormulaView[amount];

        // A new FormulaView per slot, for the same reason as the cards: each one ends up inside
        // its own card.
        for (int i = 0; i < amount; i++) {
            views[i] = new FormulaView(this);
            views[i].setTextSize(20);

            // In day mode the views keep the text and background colors a new FormulaView starts
            // with; only night mode sets white text and the white_color resource as background.
            if (nightMode) {
                views[i].setTextColor(Color.WHITE);
                views[i].setViewBackgroundColor(ContextCompat.getColor(this, R.color.white_color));
            }
        }

        return views;
    }

    /**
     * Called for configuration changes the activity handles itself; for others the system
     * recreates the activity, and attachBaseContext runs again.
     */
    @Override
    public void onConfigurationChanged(@NonNull Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // The Context returned by setLocale is ignored here, so this call only has an effect
        // through whatever setLocale changes on the activity it is given. ExperimentInfo.this is
        // the same object as this, since the call is not inside an inner class.
        LanguageHelper.setLocale(ExperimentInfo.this);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // requireNonNull throws a NullPointerException when the theme supplies no support action
        // bar, which ends onCreate at this point. With the up arrow enabled, a tap on it reaches
        // onSupportNavigateUp.
        ActionBar actionBar = getSupportActionBar();
        Objects.requireNonNull(actionBar).setDisplayHomeAsUpEnabled(true);
        // The title string is read through the context set in attachBaseContext, so it follows the
        // locale chosen there.
        setTitle(getResources().getString(R.string.menu_formulas));

        // Must come before findViewById below; until the content view is set, the lookup of
        // layout_scrollview finds nothing and returns null.
        setContentView(R.layout.activity_experiment_info);

        // This extra is the only input that decides which formulas appear; getStringExtra returns
        // null when the intent has no String under that key.
        String callingActivity = getIntent().getStringExtra("calling_activity");

        // A placeholder that matches no case label, so a missing extra falls through to the
        // default branch and its single "No formulas found yet." card.
        if (callingActivity == null)
            callingActivity = "error_fetching_class";

        // Reduces the name to the relative form used by the case labels, e.g.
        // "com.branobex.physicsapp.kreisbahn.MainKreisbahn" becomes "kreisbahn.MainKreisbahn".
        // replaceFirst reads its first argument as a regular expression, so each "." there matches
        // any character.
        callingActivity = callingActivity.replaceFirst("com.branobex.physicsapp.", "");

        // Runs after the prefix strip and before the WebView check, so in a build whose isPaid
        // resource is false the caller's name is discarded and every caller gets the notice card.
        // The same value is tested again after the cards are built, to attach the store click
        // handler.
        if (!getResources().getBoolean(R.bool.isPaid))
            callingActivity = "liteVersion";

        // Container that receives the description card first and then one card per formula, in
        // array order.
        LinearLayout layoutScrollView = findViewById(R.id.layout_scrollview);

        // Every switch branch, default included, assigns its own count. The count sizes both the
        // view array created in that branch and the card array after the switch, and the wrapping
        // loop indexes both with it, so it must equal the length of the branch's view array.
        int quantityOfCardViews = 0;

        // The probe runs before anything is added to the container, so when it fails the screen
        // holds only what the layout file defines: no description card and no formula cards.
        if (!isWebViewAvailable()) {
            AlertDialog.Builder alert = new AlertDialog.Builder(this);
            // The dialog title and message are literals, not string resources, so they show in
            // English whatever locale LanguageHelper sets. The OK button has a null listener,
            // which only dismisses the dialog; the activity stays open behind it.
            alert.setTitle("Sorry! WebView missing")
                    .setMessage("You have no WebView installed on this system." +
                            " Please install WebView, otherwise this app can't display" +
                            " any formulas.\nTry to install or update Android WebView and this" +
                            " app or try later again.")
                    .setPositiveButton(android.R.string.ok, null)
                    .setIcon(android.R.drawable.ic_dialog_alert)
                    .show();

            // Leaves onCreate before the switch, so no further FormulaView is created after a
            // failed probe.
            return;
        }

        // Declared without a value; every case, including default, assigns it, which satisfies
        // Java's definite-assignment rule for its use in the loop after the switch.
        FormulaView[] formulaViews;
        // Each multi-part entry gets a fresh StringBuilder before its first call, so text from the
        // previous entry never ends up in the next one.
        StringBuilder builder;

        // Case labels are caller class names with the package prefix removed, plus the
        // "liteVersion" marker; no two labels repeat, since Java rejects duplicate string cases.
        // Most cases follow one order: formulas first, then one view holding the symbols_and_units
        // heading, then the unit and constant lines. The count set at the top of a case must match
        // the indices it fills, because every view in the array is wrapped in a card and shown,
        // filled or not.
        switch (callingActivity) {
            case "kreisbahn.MainKreisbahn":
                // Nine views: indices 0 to 2 hold formulas, 3 the heading, 4 to 8 the unit lines.
                quantityOfCardViews = 9;
                FormulaView[] formulaViewsKreisbahn = createFormulaViews(quantityOfCardViews);
                formulaViews = formulaViewsKreisbahn;

                // Each setFormula call gets its own new StringBuilder together with the label
                // resource, the LaTeX literal and the target view. Every doubled backslash in a
                // Java literal is one backslash in the string, so "\\frac" reaches the view as
                // \frac.
                FormulaSetter.setFormula(this, R.string.exp_frequency, new StringBuilder(), "$$f = \\frac{1}{T}$$", formulaViewsKreisbahn[0]);
                FormulaSetter.setFormula(this, R.string.exp_angular_velocity, new StringBuilder(), "$$\\vec \\omega = \\frac{2\\pi}{T}$$", formulaViewsKreisbahn[1]);
                FormulaSetter.setFormula(this, R.string.exp_tangential_velocity, new StringBuilder(), "$$\\vec v = \\vec \\omega \u22c5 r$$", formulaViewsKreisbahn[2]);
                formulaViewsKreisbahn[3].setDisplayText(getResources().getString(R.string.symbols_and_units));
                builder = new StringBuilder();
                // Two-step pattern used for most unit lines: buildString receives the builder with
                // a label resource, the opening LaTeX text and a unit resource, then bindString
                // receives the same builder with the closing text and the view that shows the
                // result. The "$$" opened in the first literal is closed only in the second, so
                // the two halves have to be edited together.
                FormulaTextBuilder.buildString(this, R.string.exp_radius, builder, "$$[r] = ", R.string.unit_m);
                FormulaTextBinder.bindString(builder, " $$", formulaViewsKreisbahn[4]);
                builder = new StringBuilder();
                FormulaTextBuilder.buildString(this, R.string.exp_period, builder, "$$[T] = ", R.string.unit_s);
                FormulaTextBinder.bindString(builder, " $$", formulaViewsKreisbahn[5]);
                builder = new StringBuilder();
                // The brace opened by "\\frac{1}{" in the first literal is closed only by the
                // "}$$" passed to bindString.
                FormulaTextBuilder.buildString(this, R.string.exp_angular_velocity, builder, "$$[\\vec \\omega] = \\frac{1}{", R.string.unit_s);
                FormulaTextBinder.bindString(builder, "}$$", formulaViewsKreisbahn[6]);
                builder = new StringBuilder();
                FormulaTextBuilder.buildString(this, R.string.exp_tangential_velocity, builder, "$$[\\vec v] = \\frac{", R.string.unit_m);
                // FormulaTextFinisher.finish variant: it takes the builder, a middle literal, the
                // activity, a second unit resource and a closing literal, and its returned String
                // goes straight to setDisplayText. Here "}{" closes the numerator opened with
                // "\\frac{" and opens the denominator, which "}$$" then closes.
                formulaViewsKreisbahn[7].setDisplayText(FormulaTextFinisher.finish(builder, "}{", this, R.string.unit_s, "}$$"));
                builder = new StringBuilder();
                FormulaTextBuilder.buildString(this, R.string.exp_frequency, builder, "$$[f] = \\frac{1}{", R.string.unit_s);
                // The middle literal "} = " closes the brace from "\\frac{1}{", so the second
                // unit, unit_Hz, comes after the equals sign, outside the fraction.
                formulaViewsKreisbahn[8].setDisplayText(FormulaTextFinisher.finish(builder, "} = ", this, R.string.unit_Hz, " $$"));

                break;
            case "ringversuch.MainRingversuch":
                // Thirteen views: 0 to 2 formulas, 3 heading, 4 and 5 constants, 6 to 12 unit
                // lines.
                quantityOfCardViews = 13;
                FormulaView[] formulaViewsRingversuch = createFormulaViews(quantityOfCardViews);
                formulaViews = formulaViewsRingversuch;

                FormulaSetter.setFormula(this, R.string.exp_electrical_force, new StringBuilder(), "$$\\vec F_{el} = e \u22c5 \\frac{U_{ind}}{d}$$", formulaViewsRingversuch[0]);
                FormulaSetter.setFormula(this, R.string.exp_magnetic_flux_density_of_inductor, new StringBuilder(), "$$\\vec B = \\mu_0 \u22c5 \\frac{n \u22c5 I }{l}$$", formulaViewsRingversuch[1]);
                FormulaSetter.setFormula(this, R.string.exp_induction_voltage, new StringBuilder(), "$$U_{ind} = \\vec B \u22c5 l \u22c5 \\vec v$$", formulaViewsRingversuch[2]);
                formulaViewsRingversuch[3].setDisplayText(getResources().getString(R.string.symbols_and_units));
                builder = new StringBuilder();
                // The constant's value is written into the literal itself; the resource passed
                // next supplies the unit that follows the number.
                FormulaTextBuilder.buildString(this, R.string.exp_elementary_charge, builder, "$$e = 1.602176634 \u22c5 10^{-19} ", R.string.unit_C);
                FormulaTextBinder.bindString(builder, " = const.$$", formulaViewsRingversuch[4]);
                builder = new StringBuilder();
                // Entry spread over several statements: the appends that follow add a
                // multiplication dot, the unit_s string and "}{" to the builder after buildString
                // has run. The brace opened with "\\frac{" in this literal stays open until the
                // last literal of the entry.
                FormulaTextBuilder.buildString(this, R.string.exp_vacuum_permeability, builder, "$$\\mu_0 = 1.25663706212 \u22c5 10^{-6} \\frac{", R.string.unit_V);
                builder.append(" \u22c5 ");
                builder.append(getResources().getString(R.string.unit_s));
                builder.append("}{");
                // join runs as the argument of builder.append; Java evaluates the receiver first
                // and the argument next, and append itself happens last, so anything join writes
                // into builder comes before the text from getString(R.string.unit_m). "} = const.
                // $$" then closes the fraction and the display block.
                formulaViewsRingversuch[5].setDisplayText(builder.append(ResourceStringJoiner.join(getResources(), R.string.unit_A, builder, " \u22c5 ", this).getString(R.string.unit_m)).append("} = const. $$").toString());
                // setFormula also serves unit lines whose unit is a plain literal: the winding
                // count n has the unit 1 and no unit resource.
                FormulaSetter.setFormula(this, R.string.exp_winding, new StringBuilder(), "$$[n] = 1$$", formulaViewsRingversuch[6]);
                builder = new StringBuilder();
                FormulaTextBuilder.buildString(this, R.string.exp_capacitor_plate_distance, builder, "$$[d] = ", R.string.unit_m);
                FormulaTextBinder.bindString(builder, " $$", formulaViewsRingversuch[7]);
                builder = new StringBuilder();
                // Magnetic flux density line, built the same way in four cases: the appended "}{",
                // unit_A and a dot extend the fraction, join gets unit_m with the separator "} =
                // ", and getString(R.string.unit_T) supplies the unit after the equals sign.
                FormulaTextBuilder.buildString(this, R.string.exp_magnetic_flux_density, builder, "$$[\\vec B] = \\frac{", R.string.unit_N);
                builder.append("}{");
                builder.append(getResources().getString(R.string.unit_A));
                builder.append("\u22c5 ");
                formulaViewsRingversuch[8].setDisplayText(builder.append(ResourceStringJoiner.join(getResources(), R.string.unit_m, builder, "} = ", this).getString(R.string.unit_T)).append(" $$").toString());
                builder = new StringBuilder();
                FormulaTextBuilder.buildString(this, R.string.exp_amperage, builder, "$$[I] = ", R.string.unit_A);
                FormulaTextBinder.bindString(builder, " $$", formulaViewsRingversuch[9]);
                builder = new StringBuilder();
                FormulaTextBuilder.buildString(this, R.string.exp_length_inductor, builder, "$$[l] = ", R.string.unit_m);
                FormulaTextBinder.bindString(builder, " $$", formulaViewsRingversuch[10]);
                builder = new StringBuilder();
                FormulaTextBuilder.buildString(this, R.string.exp_force, builder, "$$[\\vec F] = ", R.string.unit_N);
                FormulaTextBinder.bindString(builder, " $$", formulaViewsRingversuch[11]);
                builder = new StringBuilder();
                FormulaTextBuilder.buildString(this, R.string.exp_induction_voltage, builder, "$$[U_{ind}] = ", R.string.unit_V);
                FormulaTextBinder.bindString(builder, " $$", formulaViewsRingversuch[12]);

                break;
            case "beschleunigung.MainBeschleunigung":
                // Eight views: 0 to 2 formulas, 3 heading, 4 to 7 unit lines.
                quantityOfCardViews = 8;
                FormulaView[] formulaViewsBeschleunigung = createFormulaViews(quantityOfCardViews);
                formulaViews = formulaViewsBeschleunigung;

                // The literal starts with a space and an inline "$...$" condition before the
                // display formula, so one card holds both the condition and the formula. Indices 1
                // and 2 share the exp_velocity label and differ only in that condition and their
                // formula.
                FormulaSetter.setFormula(this, R.string.exp_way, new StringBuilder(), " $(v \\neq const.)$ $$\\vec s = \\frac{1}{2} \u22c5 \\vec a \u22c5 t^2$$", formulaViewsBeschleunigung[0]);
                FormulaSetter.setFormula(this, R.string.exp_velocity, new StringBuilder(), " $(v \\neq const.)$ $$\\vec v = \\vec a \u22c5 t$$", formulaViewsBeschleunigung[1]);
                FormulaSetter.setFormula(this, R.string.exp_velocity,  new StringBuilder(),  " $(v = const.)$ $$\\vec v = \\frac{\\vec s}{t}$$", formulaViewsBeschleunigung[2]);
                formulaViewsBeschleunigung[3].setDisplayText(getResources().getString(R.string.symbols_and_units));
                builder = new StringBuilder();
                FormulaTextBuilder.buildString(this, R.string.exp_acceleration, builder, "$$[\\vec a] = \\frac{", R.string.unit_m);
                // The closing literal "^2}$$" squares whatever precedes it inside the denominator
                // and then closes the fraction and the display block.
                formulaViewsBeschleunigung[4].setDisplayText(FormulaTextFinisher.finish(builder, "}{", this, R.string.unit_s, "^2}$$"));
                builder = new StringBuilder();
                FormulaTextBuilder.buildString(this, R.string.exp_time, builder, "$$[t] = ", R.string.unit_s);
                FormulaTextBinder.bindString(builder, " $$", formulaViewsBeschleunigung[5]);
                builder = new StringBuilder();
                FormulaTextBuilder.buildString(this, R.string.exp_velocity, builder, "$$[\\vec v] = \\frac{", R.string.unit_m);
                formulaViewsBeschleunigung[6].setDisplayText(FormulaTextFinisher.finish(builder, "}{", this, R.string.unit_s, "}$$"));
                builder = new StringBuilder();
                FormulaTextBuilder.buildString(this, R.string.exp_way, builder, "$$[\\vec s] = ", R.string.unit_m);
                FormulaTextBinder.bindString(builder, " $$", formulaViewsBeschleunigung[7]);

                break;
            case "vektoren.MainVektoren":
                // Five views; the last holds a prose explanation built from label resources
                // instead of a single unit line.
                quantityOfCardViews = 5;
                FormulaView[] formulaViewsVektoren = createFormulaViews(quantityOfCardViews);
                formulaViews = formulaViewsVektoren;

                // With vectors a = 3 and b = 4 at α = 90°, cos(α) = 0 and c = √(9 + 16) = 5; the
                // next entry states this special case.
                FormulaSetter.setFormula(this, R.string.exp_vector_total, new StringBuilder(), "$$\\vec c = \\sqrt{\\vec a ^ 2 + \\vec b ^ 2 + 2 \u22c5 \\vec a \u22c5 \\vec b \u22c5 cos(\\alpha)}$$", formulaViewsVektoren[0]);
                FormulaSetter.setFormula(this, R.string.exp_vector_total,  new StringBuilder(), "$$\\alpha = 90\u00b0 \\Rightarrow \\vec c = \\sqrt{\\vec a ^ 2 + \\vec b ^ 2}$$", formulaViewsVektoren[1]);
                FormulaSetter.setFormula(this, R.string.exp_angle_between_vectors,  new StringBuilder(), "$$cos(\\alpha)  = \\frac{\\vec a \u22c5 \\vec b}{\\vert \\vec a \\vert \u22c5 \\vert \\vec b \\vert}$$", formulaViewsVektoren[2]);
                formulaViewsVektoren[3].setDisplayText(getResources().getString(R.string.symbols_and_units));
                builder = new StringBuilder();
                // Here the resource in the unit position is exp_example and the literal before it
                // is a comma, so this call starts plain text rather than a LaTeX unit line.
                FormulaTextBuilder.buildString(this, R.string.name_vectors, builder, ", ", R.string.exp_example);
                // Direct appends continue the same builder with an inline display block and a
                // second label resource.
                builder.append("$$[\\vec F] \\lor [\\vec v] \\lor [\\vec a]$$");
                builder.append(getResources().getString(R.string.exp_vectorial_unit_physical_quantity));
                builder.append(", ");
                // Five nested join calls, each taking the previous call's return value as its
                // first argument. Java evaluates the innermost call first, so exp_example with
                // separator "$$" acts on builder before unit_N, then unit_m, unit_s and the last
                // unit_m; reading the calls from the inside out follows the order of the text.
                // getString(R.string.unit_s) and "^2}$$" end the last fraction.
                formulaViewsVektoren[4].setDisplayText(builder.append(ResourceStringJoiner.join(ResourceStringJoiner.join(ResourceStringJoiner.join(ResourceStringJoiner.join(ResourceStringJoiner.join(getResources(), R.string.exp_example,
                        builder, "$$", this), R.string.unit_N, builder, " \\lor \\frac{", this), R.string.unit_m,
                        builder, "}{", this), R.string.unit_s, builder, "} \\lor \\frac{", this), R.string.unit_m,
                        builder, "}{", this).getString(R.string.unit_s)).append("^2}$$").toString());

                break;

            case "wurf.MainWurf":
                // 22 views: 0 and 7 are sub-headings for the two angle cases, 1 to 6 and 8 to 12
                // formulas, 13 the heading, 14 to 21 unit lines.
                quantityOfCardViews = 22;
                FormulaView[] formulaViewsWurf = createFormulaViews(quantityOfCardViews);
                formulaViews = formulaViewsWurf;

                // Literal sub-heading passed straight to setDisplayText with no label resource;
                // the "$...$" pair makes the angle condition inline math.
                formulaViewsWurf[0].setDisplayText("$\\alpha \\neq 0\u00b0$:");
                // Example: v0 = 10, α = 30° and a = 10 give sin(α) = 0.5, so t_Total = 2 ⋅ 10 ⋅
                // 0.5 / 10 = 1.
                FormulaSetter.setFormula(this, R.string.exp_duration, new StringBuilder(), " $ (\\alpha \\neq 0\u00b0)$ $$t_{Total} = \\frac{2 \u22c5 \\vec v_0 \u22c5 sin(\\alpha)}{\\vec a}$$", formulaViewsWurf[1]);
                FormulaSetter.setFormula(this, R.string.exp_range, new StringBuilder(), " $ (\\alpha \\neq 0\u00b0)$ $$x_{R} = \\frac{\\vec v_0^2 \u22c5 sin(2 \u22c5 \\alpha)}{\\vec a}$$", formulaViewsWurf[2]);
                FormulaSetter.setFormula(this, R.string.exp_max_height, new StringBuilder(), " $ (\\alpha \\neq 0\u00b0)$ $$y_{Max} = \\frac{(\\vec v_0 \u22c5 sin(\\alpha))^2}{2 \u22c5 \\vec a}$$", formulaViewsWurf[3]);
                FormulaSetter.setFormula(this, R.string.exp_velocity_x, new StringBuilder(), " $ (\\alpha \\neq 0\u00b0)$ $$\\vec v_x = \\vec v_0 \u22c5 cos(\\alpha)$$", formulaViewsWurf[4]);
                FormulaSetter.setFormula(this, R.string.exp_velocity_y,  new StringBuilder(), " $ (\\alpha \\neq 0\u00b0)$ $$\\vec v_y(t) = \\vec v_0 \u22c5 sin(\\alpha) - \\vec a \u22c5 t$$", formulaViewsWurf[5]);
                FormulaSetter.setFormula(this, R.string.exp_speed_v, new StringBuilder(), " $ (\\alpha \\neq 0\u00b0)$ $$\\vec v = \\sqrt{\\vec v_x^2 + \\vec v_y^2}$$", formulaViewsWurf[6]);
                // Second sub-heading; the five formulas after it reuse labels from above but hold
                // the forms for a zero launch angle.
                formulaViewsWurf[7].setDisplayText("$\\alpha = 0\u00b0$:");
                FormulaSetter.setFormula(this, R.string.exp_range, new StringBuilder(), " $ (\\alpha = 0\u00b0)$ $$x_{R} = \\vec v_0 \u22c5 t_{Total}$$", formulaViewsWurf[8]);
                // Example: y_Max = 4.9 and a = 9.8 give t_Total = √(2 ⋅ 4.9 / 9.8) = √1 = 1.
                FormulaSetter.setFormula(this, R.string.exp_duration, new StringBuilder(), " $ (\\alpha = 0\u00b0)$ $$t_{Total} = \\sqrt{\\frac{2 \u22c5 y_{Max}}{\\vec a}}$$", formulaViewsWurf[9]);
                FormulaSetter.setFormula(this, R.string.exp_velocity_x, new StringBuilder(), " $ (\\alpha = 0\u00b0)$ $$\\vec v_x = \\vec v_0$$", formulaViewsWurf[10]);
                FormulaSetter.setFormula(this, R.string.exp_velocity_y, new StringBuilder(), " $ (\\alpha = 0\u00b0)$ $$\\vec v_y(t) = - \\vec a \u22c5 t$$", formulaViewsWurf[11]);
                FormulaSetter.setFormula(this, R.string.exp_speed_v, new StringBuilder(), " $ (\\alpha = 0\u00b0)$ $$\\vec v = \\sqrt{\\vec v_x^2 + \\vec v_y^2}$$", formulaViewsWurf[12]);
                formulaViewsWurf[13].setDisplayText(getResources().getString(R.string.symbols_and_units));
                builder = new StringBuilder();
                // The angle unit comes from unit_degree rather than a literal degree sign.
                FormulaTextBuilder.buildString(this, R.string.exp_angle, builder, "$$[\\alpha] = ", R.string.unit_degree);
                FormulaTextBinder.bindString(builder, " $$", formulaViewsWurf[14]);
                builder = new StringBuilder();
                FormulaTextBuilder.buildString(this, R.string.exp_initial_velocity, builder, "$$[\\vec v_0] = \\frac{", R.string.unit_m);
                formulaViewsWurf[15].setDisplayText(FormulaTextFinisher.finish(builder, "}{", this, R.string.unit_s, "}$$"));
                builder = new StringBuilder();
                FormulaTextBuilder.buildString(this, R.string.exp_speed_v, builder, "$$[\\vec v] = \\frac{", R.string.unit_m);
                formulaViewsWurf[16].setDisplayText(FormulaTextFinisher.finish(builder, "}{", this, R.string.unit_s, "}$$"));
                builder = new StringBuilder();
                FormulaTextBuilder.buildString(this, R.string.exp_velocity, builder, "$$[\\vec v_{x/y}] = \\frac{", R.string.unit_m);
                formulaViewsWurf[17].setDisplayText(FormulaTextFinisher.finish(builder, "}{", this, R.string.unit_s, "}$$"));
                builder = new StringBuilder();
                FormulaTextBuilder.buildString(this, R.string.exp_gravity_acceleration_common, builder, "$$[\\vec a] = \\frac{", R.string.unit_m);
                formulaViewsWurf[18].setDisplayText(FormulaTextFinisher.finish(builder, "}{", this, R.string.unit_s, "^2}$$"));
                builder = new StringBuilder();
                FormulaTextBuilder.buildString(this, R.string.exp_time, builder, "$$[t] = ", R.string.unit_s);
                FormulaTextBinder.bindString(builder, " $$", formulaViewsWurf[19]);
                builder = new StringBuilder();
                FormulaTextBuilder.buildString(this, R.string.exp_duration, builder, "$$[t_{Total}] = ", R.string.unit_s);
                FormulaTextBinder.bindString(builder, " $$", formulaViewsWurf[20]);
                builder = new StringBuilder();
                // Two labels joined by " / " describe one card covering both range and maximum
                // height. The LaTeX unit line is passed to finish as its middle literal, so both
                // quantities share unit_m.
                FormulaTextBuilder.buildString(this, R.string.exp_range, builder, " / ", R.string.exp_max_height);
                formulaViewsWurf[21].setDisplayText(FormulaTextFinisher.finish(builder, "$$[x_{R}] / [y_{Max}] = ", this, R.string.unit_m, " $$"));

                break;

            case "leiterschaukel.MainLeiterschaukel":
                // Twelve views: 0 to 2 formulas, 3 heading, 4 a constant, 5 to 11 unit lines.
                quantityOfCardViews = 12;
                FormulaView[] formulaViewsLeiterschaukel = createFormulaViews(quantityOfCardViews);
                formulaViews = formulaViewsLeiterschaukel;

                // \\quad adds horizontal space before the side condition that the velocity is
                // perpendicular to the field (\\bot).
                FormulaSetter.setFormula(this, R.string.exp_lorentz_force, new StringBuilder(), "$$\\vec F_L = q \u22c5 \\vec v_{L} \u22c5 \\vec B , \\quad\\vec v_{L} \\bot \\vec B$$", formulaViewsLeiterschaukel[0]);
                FormulaSetter.setFormula(this, R.string.exp_induction_voltage, new StringBuilder(), "$$U_{ind} = \\vec B \u22c5 l \u22c5 \\vec v_{U}$$", formulaViewsLeiterschaukel[1]);
                FormulaSetter.setFormula(this, R.string.exp_electrical_force, new StringBuilder(), "$$\\vec F_{el} = e \u22c5 \\frac{U_{ind}}{d}$$", formulaViewsLeiterschaukel[2]);
                formulaViewsLeiterschaukel[3].setDisplayText(getResources().getString(R.string.symbols_and_units));
                builder = new StringBuilder();
                // Same elementary charge line as in the MainRingversuch case; both literals must
                // change together if the value is edited.
                FormulaTextBuilder.buildString(this, R.string.exp_elementary_charge, builder, "$$e = 1.602176634 \u22c5 10^{-19} ", R.string.unit_C);
                FormulaTextBinder.bindString(builder, " = const.$$", formulaViewsLeiterschaukel[4]);
                builder = new StringBuilder();
                FormulaTextBuilder.buildString(this, R.string.exp_charge, builder, "$$[q] = ", R.string.unit_C);
                FormulaTextBinder.bindString(builder, " $$", formulaViewsLeiterschaukel[5]);
                builder = new StringBuilder();
                FormulaTextBuilder.buildString(this, R.string.exp_length_leiterstueck, builder, "$$[l] = ", R.string.unit_m);
                FormulaTextBinder.bindString(builder, " $$", formulaViewsLeiterschaukel[6]);
                builder = new StringBuilder();
                FormulaTextBuilder.buildString(this, R.string.exp_velocity, builder, "$$[\\vec v] =  \\frac{", R.string.unit_m);
                formulaViewsLeiterschaukel[7].setDisplayText(FormulaTextFinisher.finish(builder, "}{", this, R.string.unit_s, "}$$"));
                builder = new StringBuilder();
                FormulaTextBuilder.buildString(this, R.string.exp_capacitor_plate_distance, builder, "$$[d] = ", R.string.unit_m);
                FormulaTextBinder.bindString(builder, " $$", formulaViewsLeiterschaukel[8]);
                builder = new StringBuilder();
                // Same flux density assembly as the MainRingversuch case, here for index 9.
                FormulaTextBuilder.buildString(this, R.string.exp_magnetic_flux_density, builder, "$$[\\vec B] = \\frac{", R.string.unit_N);
                builder.append("}{");
                builder.append(getResources().getString(R.string.unit_A));
                builder.append("\u22c5 ");
                formulaViewsLeiterschaukel[9].setDisplayText(builder.append(ResourceStringJoiner.join(getResources(), R.string.unit_m, builder, "} = ", this).getString(R.string.unit_T)).append(" $$").toString());
                builder = new StringBuilder();
                FormulaTextBuilder.buildString(this, R.string.exp_force, builder, "$$[\\vec F] = ", R.string.unit_N);
                FormulaTextBinder.bindString(builder, " $$", formulaViewsLeiterschaukel[10]);
                builder = new StringBuilder();
                FormulaTextBuilder.buildString(this, R.string.exp_induction_voltage, builder, "$$[U_{ind}] = ", R.string.unit_V);
                FormulaTextBinder.bindString(builder, " $$", formulaViewsLeiterschaukel[11]);

                break;
            case "federpendel.MainFederpendel":
                // Fifteen views: 0 to 5 formulas, 6 heading, 7 to 14 unit lines.
                quantityOfCardViews = 15;
                FormulaView[] formulaViewsFederpendel = createFormulaViews(quantityOfCardViews);
                formulaViews = formulaViewsFederpendel;

                FormulaSetter.setFormula(this, R.string.exp_force, new StringBuilder(), "$$\\vec F = m \u22c5 \\vec a$$", formulaViewsFederpendel[0]);
                // Example: D = 4 and m = 1 give ω = √4 = 2, and the period formula below gives T =
                // 2π ⋅ √(1/4) = π, matching T = 2π/ω.
                FormulaSetter.setFormula(this, R.string.exp_angular_velocity, new StringBuilder(), "$$\\vec \\omega = \\sqrt{\\frac{D}{m}}$$", formulaViewsFederpendel[1]);
                FormulaSetter.setFormula(this, R.string.exp_period, new StringBuilder(), "$$T = 2 \u22c5 \\pi \u22c5 \\sqrt{\\frac{m}{D}}$$", formulaViewsFederpendel[2]);
                // Position, velocity and acceleration in this and the next two entries use the
                // same amplitude and ω, each as the time derivative of the one before.
                FormulaSetter.setFormula(this, R.string.exp_position_y_axis, new StringBuilder(), "$$y(t) = \\hat u \u22c5 sin(\\vec \\omega \u22c5 t)$$", formulaViewsFederpendel[3]);
                FormulaSetter.setFormula(this, R.string.exp_velocity,  new StringBuilder(), "$$\\vec v(t) = \\hat u \u22c5 \\vec \\omega \u22c5 cos(\\vec \\omega \u22c5 t)$$", formulaViewsFederpendel[4]);
                FormulaSetter.setFormula(this, R.string.exp_acceleration,  new StringBuilder(), "$$\\vec a(t) = -\\hat u \u22c5 \\vec \\omega^2 \u22c5 sin(\\vec \\omega \u22c5 t)$$", formulaViewsFederpendel[5]);
                formulaViewsFederpendel[6].setDisplayText(getResources().getString(R.string.symbols_and_units));
                builder = new StringBuilder();
                FormulaTextBuilder.buildString(this, R.string.exp_mass, builder, "$$[m] = ", R.string.unit_kg);
                FormulaTextBinder.bindString(builder, " $$", formulaViewsFederpendel[7]);
                builder = new StringBuilder();
                // Spring constant unit as two equal fractions: the appends give "}{", unit_m and
                // "} = \\frac{", then join with separator "}{" and getString(R.string.unit_s)
                // followed by "^2}$$" fill and close the second fraction.
                FormulaTextBuilder.buildString(this, R.string.exp_spring_constant, builder, "$$[D] = \\frac{", R.string.unit_N);
                builder.append("}{");
                builder.append(getResources().getString(R.string.unit_m));
                builder.append("} = \\frac{");
                formulaViewsFederpendel[8].setDisplayText(builder.append(ResourceStringJoiner.join(getResources(), R.string.unit_kg, builder, "}{", this).getString(R.string.unit_s)).append("^2}$$").toString());
                builder = new StringBuilder();
                FormulaTextBuilder.buildString(this, R.string.exp_amplitude, builder, "$$[\\hat u] = ", R.string.unit_m);
                FormulaTextBinder.bindString(builder, " $$", formulaViewsFederpendel[9]);
                builder = new StringBuilder();
                // Time and period share one card through the " / " label pair; finish receives the
                // unit line as its middle literal.
                FormulaTextBuilder.buildString(this, R.string.exp_time, builder, " / ", R.string.exp_period);
                formulaViewsFederpendel[10].setDisplayText(FormulaTextFinisher.finish(builder, "$$[t] / [T] = ", this, R.string.unit_s, " $$"));
                builder = new StringBuilder();
                FormulaTextBuilder.buildString(this, R.string.exp_force, builder, "$$[\\vec F] = ", R.string.unit_kg);
                builder.append(" \u00b7 \\frac{");
                builder.append(getResources().getString(R.string.unit_m));
                builder.append("}{");
                formulaViewsFederpendel[11].setDisplayText(builder.append(ResourceStringJoiner.join(getResources(), R.string.unit_s, builder, "^2} = ", this).getString(R.string.unit_N)).append(" $$").toString());
                builder = new StringBuilder();
                FormulaTextBuilder.buildString(this, R.string.exp_angular_velocity, builder, "$$[\\vec \\omega] = \\frac{1}{", R.string.unit_s);
                FormulaTextBinder.bindString(builder, "}$$", formulaViewsFederpendel[12]);
                builder = new StringBuilder();
                FormulaTextBuilder.buildString(this, R.string.exp_velocity, builder, "$$[\\vec v] = \\frac{", R.string.unit_m);
                formulaViewsFederpendel[13].setDisplayText(FormulaTextFinisher.finish(builder, "}{", this, R.string.unit_s, "}$$"));
                builder = new StringBuilder();
                FormulaTextBuilder.buildString(this, R.string.exp_acceleration, builder, "$$[\\vec a] = \\frac{", R.string.unit_m);
                formulaViewsFederpendel[14].setDisplayText(FormulaTextFinisher.finish(builder, "}{", this, R.string.unit_s, "^2}$$"));

                break;
            case "transformator.MainTransformator":
                // Six views: 0 and 1 formulas, 2 heading, 3 to 5 unit lines.
                quantityOfCardViews = 6;
                FormulaView[] formulaViewsTransformator = createFormulaViews(quantityOfCardViews);
                formulaViews = formulaViewsTransformator;

                // Example: I_P = 2, n_P = 100 and n_S = 50 give I_S = 2 ⋅ 100 / 50 = 4; the
                // voltage formula next uses the inverse ratio, so U_P = 10 gives U_S = 10 ⋅ 50 /
                // 100 = 5.
                FormulaSetter.setFormula(this, R.string.exp_amperage, new StringBuilder(), "$$I_S = \\frac{I_P \u22c5 n_P}{n_S}$$", formulaViewsTransformator[0]);
                FormulaSetter.setFormula(this, R.string.exp_voltage, new StringBuilder(), "$$U_S = \\frac{U_P \u22c5 n_S}{n_P}$$", formulaViewsTransformator[1]);
                formulaViewsTransformator[2].setDisplayText(getResources().getString(R.string.symbols_and_units));
                builder = new StringBuilder();
                FormulaTextBuilder.buildString(this, R.string.exp_amperage, builder, "$$[I] = ", R.string.unit_A);
                FormulaTextBinder.bindString(builder, " $$", formulaViewsTransformator[3]);
                builder = new StringBuilder();
                FormulaTextBuilder.buildString(this, R.string.exp_voltage, builder, "$$[U] = ", R.string.unit_V);
                FormulaTextBinder.bindString(builder, " $$", formulaViewsTransformator[4]);
                FormulaSetter.setFormula(this, R.string.exp_winding, new StringBuilder(), "$$[n] = 1$$", formulaViewsTransformator[5]);

                break;

            case "generator.MainGenerator":
                // Eight views: 0 a formula, 1 heading, 2 to 7 unit lines.
                quantityOfCardViews = 8;
                FormulaView[] formulaViewsGenerator = createFormulaViews(quantityOfCardViews);
                formulaViews = formulaViewsGenerator;

                FormulaSetter.setFormula(this, R.string.exp_induction_voltage, new StringBuilder(), "$$U_{ind} = n \u22c5 \\vec B \u22c5 \\vec A \u22c5 \\vec \\omega \u22c5 sin(\\vec \\omega \u22c5 t)$$", formulaViewsGenerator[0]);
                formulaViewsGenerator[1].setDisplayText(getResources().getString(R.string.symbols_and_units));
                FormulaSetter.setFormula(this, R.string.exp_winding, new StringBuilder(), "$$[n] = 1$$", formulaViewsGenerator[2]);
                builder = new StringBuilder();
                FormulaTextBuilder.buildString(this, R.string.exp_area, builder, "$$[\\vec A] = ", R.string.unit_m);
                // The closing literal "^2$$" squares the preceding unit, turning the length
                // resource into an area unit.
                FormulaTextBinder.bindString(builder, "^2$$", formulaViewsGenerator[3]);
                builder = new StringBuilder();
                FormulaTextBuilder.buildString(this, R.string.exp_time, builder, "$$[t] = ", R.string.unit_s);
                FormulaTextBinder.bindString(builder, " $$", formulaViewsGenerator[4]);
                builder = new StringBuilder();
                // Radian is the literal "rad" in the numerator; only the denominator's unit is
                // passed as a resource.
                FormulaTextBuilder.buildString(this, R.string.exp_angular_velocity, builder, "$$[\\vec \\omega] = \\frac{rad}{", R.string.unit_s);
                FormulaTextBinder.bindString(builder, "}$$", formulaViewsGenerator[5]);
                builder = new StringBuilder();
                FormulaTextBuilder.buildString(this, R.string.exp_magnetic_flux_density, builder, "$$[\\vec B] = \\frac{", R.string.unit_N);
                builder.append("}{");
                builder.append(getResources().getString(R.string.unit_A));
                builder.append("\u22c5 ");
                formulaViewsGenerator[6].setDisplayText(builder.append(ResourceStringJoiner.join(getResources(), R.string.unit_m, builder, "} = ", this).getString(R.string.unit_T)).append(" $$").toString());
                builder = new StringBuilder();
                FormulaTextBuilder.buildString(this, R.string.exp_induction_voltage, builder, "$$[U_{ind}] = ", R.string.unit_V);
                FormulaTextBinder.bindString(builder, " $$", formulaViewsGenerator[7]);

                break;
            case "millikan.MainMillikan":
                // 22 views: 0 to 7 formulas, 8 heading, 9 to 13 constants and fixed values, 14 to
                // 21 unit lines.
                quantityOfCardViews = 22;
                FormulaView[] formulaViewsMillikan = createFormulaViews(quantityOfCardViews);
                formulaViews = formulaViewsMillikan;

                FormulaSetter.setFormula(this, R.string.exp_mass, new StringBuilder(), "$$m = \\rho \u22c5 V$$", formulaViewsMillikan[0]);
                FormulaSetter.setFormula(this, R.string.exp_volume_sphere, new StringBuilder(), "$$V = \\frac{4}{3} \u22c5 \\pi \u22c5 r^3$$", formulaViewsMillikan[1]);
                // The sign of each force term is fixed in the literal: electric force minus weight
                // plus friction.
                FormulaSetter.setFormula(this, R.string.exp_force, new StringBuilder(), "$$\\vec F_{Total} = \\vec F_{el} - \\vec F_G + \\vec F_R$$", formulaViewsMillikan[2]);
                FormulaSetter.setFormula(this, R.string.exp_force_weight, new StringBuilder(), "$$\\vec F_G = m \u22c5 \\vec g$$", formulaViewsMillikan[3]);
                FormulaSetter.setFormula(this, R.string.exp_electrical_force, new StringBuilder(), "$$\\vec F_{el} = U \u22c5 \\frac{q}{d}$$", formulaViewsMillikan[4]);
                FormulaSetter.setFormula(this, R.string.exp_stokes_law, new StringBuilder(), "$$\\vec F_R = 6 \\pi \u22c5 \\eta \u22c5 r \u22c5 \\vec v$$", formulaViewsMillikan[5]);
                FormulaSetter.setFormula(this, R.string.exp_radius,  new StringBuilder(),  "$$r = \\sqrt{\\frac{9 \u22c5 \\eta \u22c5 \\vec v}{2 \u22c5 \\rho \u22c5 \\vec g}}$$", formulaViewsMillikan[6]);
                // Setting weight equal to electric force and solving for the charge gives Q = m ⋅
                // g ⋅ d / U; the inline \\Rightarrow shows that step.
                FormulaSetter.setFormula(this, R.string.exp_charge, new StringBuilder(), "$$\\vec F_G = \\vec F_{el} \\Rightarrow\\quad Q = \\frac{m \u22c5 \\vec g \u22c5 d}{U}$$", formulaViewsMillikan[7]);
                formulaViewsMillikan[8].setDisplayText(getResources().getString(R.string.symbols_and_units));
                builder = new StringBuilder();
                // finish's closing literal carries "^2} = const.$$", so the square, the fraction
                // close and the constant marker sit in one string.
                FormulaTextBuilder.buildString(this, R.string.exp_gravity_acceleration_earth, builder, "$$\\vec g = 9.81 \\frac{", R.string.unit_m);
                formulaViewsMillikan[9].setDisplayText(FormulaTextFinisher.finish(builder, "}{", this, R.string.unit_s, "^2} = const.$$"));
                builder = new StringBuilder();
                FormulaTextBuilder.buildString(this, R.string.exp_elementary_charge, builder, "$$e = 1.602176634 \u22c5 10^{-19} ", R.string.unit_C);
                FormulaTextBinder.bindString(builder, " = const.$$", formulaViewsMillikan[10]);
                builder = new StringBuilder();
                FormulaTextBuilder.buildString(this, R.string.exp_air_viscosity, builder, "$$\\eta = 1.81 \u22c5 10^{-5} \u22c5 \\frac{", R.string.unit_kg);
                // The whole entry continues through a single append chain on the builder: "}{",
                // unit_m, a dot, unit_s, and "} = const.$$" closing the fraction.
                formulaViewsMillikan[11].setDisplayText(builder.append("}{").append(getResources().getString(R.string.unit_m)).append(" \u22c5 ").append(getResources().getString(R.string.unit_s)).append("} = const.$$").toString());
                builder = new StringBuilder();
                // Density difference line. The 874.01 in the later literal is 875.3 minus 1.29
                // written out by hand, so changing either density in these literals means editing
                // that result as well.
                FormulaTextBuilder.buildString(this, R.string.exp_concentration, builder, "$$\\rho = \\rho_{oil} - \\rho_{air} = 875.3 \u22c5 \\frac{", R.string.unit_kg);
                builder.append("}{");
                builder.append(getResources().getString(R.string.unit_m));
                builder.append("^3} - 1.29 \u22c5 \\frac{");
                // Three nested joins, innermost first: unit_kg with "}{", then unit_m with "^3} =
                // 874.01 ⋅ \\frac{", then unit_kg with "}{"; getString(R.string.unit_m) and
                // "^3}$$" end the last fraction.
                formulaViewsMillikan[12].setDisplayText(builder.append(ResourceStringJoiner.join(ResourceStringJoiner.join(ResourceStringJoiner.join(getResources(), R.string.unit_kg, builder, "}{",
                        this), R.string.unit_m, builder, "^3} = 874.01 \u22c5 \\frac{", this), R.string.unit_kg,
                        builder, "}{", this).getString(R.string.unit_m)).append("^3}$$").toString());
                // Plate distance has a fixed value with a literal "m", so this unit does not come
                // from unit_m.
                FormulaSetter.setFormula(this, R.string.exp_capacitor_plate_distance, new StringBuilder(), "$$d = 0.0006 m$$", formulaViewsMillikan[13]);
                builder = new StringBuilder();
                FormulaTextBuilder.buildString(this, R.string.exp_voltage, builder, "$$[U] = ", R.string.unit_V);
                FormulaTextBinder.bindString(builder, " $$", formulaViewsMillikan[14]);
                builder = new StringBuilder();
                // One line names both charge symbols, q and Q, used in the formulas above.
                FormulaTextBuilder.buildString(this, R.string.exp_charge, builder, "$$[q] / [Q] = ", R.string.unit_C);
                FormulaTextBinder.bindString(builder, " $$", formulaViewsMillikan[15]);
                builder = new StringBuilder();
                FormulaTextBuilder.buildString(this, R.string.exp_force, builder, "$$[\\vec F] = ", R.string.unit_N);
                FormulaTextBinder.bindString(builder, " $$", formulaViewsMillikan[16]);
                builder = new StringBuilder();
                FormulaTextBuilder.buildString(this, R.string.exp_radius, builder, "$$[r] = ", R.string.unit_m);
                FormulaTextBinder.bindString(builder, " $$", formulaViewsMillikan[17]);
                builder = new StringBuilder();
                FormulaTextBuilder.buildString(this, R.string.exp_speed_of_fall, builder, "$$[\\vec v]  = \\frac{", R.string.unit_m);
                formulaViewsMillikan[18].setDisplayText(FormulaTextFinisher.finish(builder, "}{", this, R.string.unit_s, "}$$"));
                builder = new StringBuilder();
                FormulaTextBuilder.buildString(this, R.string.exp_acceleration, builder, "$$[\\vec g] = \\frac{", R.string.unit_m);
                formulaViewsMillikan[19].setDisplayText(FormulaTextFinisher.finish(builder, "}{", this, R.string.unit_s, "^2}$$"));
                builder = new StringBuilder();
                FormulaTextBuilder.buildString(this, R.string.exp_volume_sphere, builder, "$$[V] = ", R.string.unit_m);
                // "^3" cubes the length unit to give the volume unit.
                FormulaTextBinder.bindString(builder, "^3 $$", formulaViewsMillikan[20]);
                builder = new StringBuilder();
                FormulaTextBuilder.buildString(this, R.string.exp_mass, builder, "$$[m] = ", R.string.unit_kg);
                FormulaTextBinder.bindString(builder, " $$", formulaViewsMillikan[21]);

                break;
            case "wellenwanne.MainWellenwanne":
                // Seventeen views: 0 to 6 formulas, 7 heading, 8 to 16 unit lines.
                quantityOfCardViews = 17;
                FormulaView[] formulaViewsWellenwanne = createFormulaViews(quantityOfCardViews);
                formulaViews = formulaViewsWellenwanne;

                FormulaSetter.setFormula(this, R.string.exp_period, new StringBuilder(), "$$T = \\frac{1}{f}$$", formulaViewsWellenwanne[0]);
                FormulaSetter.setFormula(this, R.string.exp_velocity, new StringBuilder(), "$$\\vec v = \\lambda \u22c5 f$$", formulaViewsWellenwanne[1]);
                FormulaSetter.setFormula(this, R.string.exp_angular_velocity, new StringBuilder(), "$$\\vec \\omega = 2 \u22c5 \\pi \u22c5 f$$", formulaViewsWellenwanne[2]);
                FormulaSetter.setFormula(this, R.string.exp_path_difference, new StringBuilder(), "$$\\Delta s = s_1 - s_2$$", formulaViewsWellenwanne[3]);
                // Constructive interference counts n from 0 and destructive from 1, so (2n - 1)
                // stays positive: n = 1 gives Δs = λ/2 and n = 2 gives 3λ/2.
                FormulaSetter.setFormula(this, R.string.exp_constructive_interference, new StringBuilder(), "$$\\Delta s = n \u22c5 \\lambda,\\quad n = 0, 1, 2, ...$$", formulaViewsWellenwanne[4]);
                FormulaSetter.setFormula(this, R.string.exp_destructive_interference, new StringBuilder(), "$$\\Delta s = (2n - 1) \u22c5 \\frac{\\lambda}{2}, \\quad n = 1, 2, 3, ...$$", formulaViewsWellenwanne[5]);
                // Several $$ blocks in one literal: the two waves, the condition of equal
                // amplitude and equal ω, and their sum, all in one card. \\left and \\right size
                // the parentheses to the fractions inside them.
                FormulaSetter.setFormula(this, R.string.exp_interference, new StringBuilder(), "$$W_1(t) = \\hat u_1 \u22c5 sin(\\vec \\omega_1 \u22c5 t + \\phi_1)$$ $$W_2(t) = \\hat u_2 \u22c5 sin(\\vec \\omega_2 \u22c5 t + \\phi_2)$$ $$\\hat u_1 = \\hat u = \\hat u_2  \\quad\\land\\quad \\vec \\omega_1 = \\vec \\omega = \\vec \\omega_2 \\Rightarrow $$ $$W_1(t) + W_2(t) = W(t) = 2 \\hat u \u22c5 cos\\left(\\frac{\\phi_1 - \\phi_2}{2}\\right) \u22c5 sin\\left(\\vec \\omega \u22c5 t + \\frac{\\phi_1 + \\phi_2}{2}\\right)$$", formulaViewsWellenwanne[6]);
                formulaViewsWellenwanne[7].setDisplayText(getResources().getString(R.string.symbols_and_units));
                builder = new StringBuilder();
                FormulaTextBuilder.buildString(this, R.string.exp_wavelength, builder, "$$[\\lambda] = ", R.string.unit_m);
                FormulaTextBinder.bindString(builder, " $$", formulaViewsWellenwanne[8]);
                // Phase unit given as the literal "rad" through setFormula, with no unit resource.
                FormulaSetter.setFormula(this, R.string.exp_phase, new StringBuilder(), "$$[\\phi] = rad$$", formulaViewsWellenwanne[9]);
                builder = new StringBuilder();
                FormulaTextBuilder.buildString(this, R.string.exp_amplitude, builder, "$$[\\hat u] = ", R.string.unit_m);
                FormulaTextBinder.bindString(builder, " $$", formulaViewsWellenwanne[10]);
                builder = new StringBuilder();
                FormulaTextBuilder.buildString(this, R.string.exp_period, builder, "$$[T] = ", R.string.unit_s);
                FormulaTextBinder.bindString(builder, " $$", formulaViewsWellenwanne[11]);
                builder = new StringBuilder();
                FormulaTextBuilder.buildString(this, R.string.exp_time, builder, "$$[t] = ", R.string.unit_s);
                FormulaTextBinder.bindString(builder, " $$", formulaViewsWellenwanne[12]);
                builder = new StringBuilder();
                FormulaTextBuilder.buildString(this, R.string.exp_way, builder, "$$[s] = ", R.string.unit_m);
                FormulaTextBinder.bindString(builder, " $$", formulaViewsWellenwanne[13]);
                builder = new StringBuilder();
                FormulaTextBuilder.buildString(this, R.string.exp_angular_velocity, builder, "$$[\\vec \\omega] = \\frac{1}{", R.string.unit_s);
                FormulaTextBinder.bindString(builder, "}$$", formulaViewsWellenwanne[14]);
                builder = new StringBuilder();
                FormulaTextBuilder.buildString(this, R.string.exp_velocity, builder, "$$[\\vec v] = \\frac{", R.string.unit_m);
                formulaViewsWellenwanne[15].setDisplayText(FormulaTextFinisher.finish(builder, "}{", this, R.string.unit_s, "}$$"));
                builder = new StringBuilder();
                FormulaTextBuilder.buildString(this, R.string.exp_frequency, builder, "$$[f] = \\frac{1}{", R.string.unit_s);
                formulaViewsWellenwanne[16].setDisplayText(FormulaTextFinisher.finish(builder, "} = ", this, R.string.unit_Hz, " $$"));

                break;
            case "leiterschleife.MainLeiterschleife":
                // Nine views: 0 and 1 formulas, 2 heading, 3 to 8 unit lines.
                quantityOfCardViews = 9;

                FormulaView[] formulaViewsLeiterschleife = createFormulaViews(quantityOfCardViews);
                formulaViews = formulaViewsLeiterschleife;
                FormulaSetter.setFormula(this, R.string.exp_magnetic_flux, new StringBuilder(), "$$\\Phi = \\vec B \u22c5 \\vec A$$", formulaViewsLeiterschleife[0]);
                FormulaSetter.setFormula(this, R.string.exp_induction_voltage, new StringBuilder(), "$$U_{ind} = -n \u22c5 \\frac{\\Delta \\Phi}{\\Delta t} $$", formulaViewsLeiterschleife[1]);
                formulaViewsLeiterschleife[2].setDisplayText(getResources().getString(R.string.symbols_and_units));
                FormulaSetter.setFormula(this, R.string.exp_winding, new StringBuilder(), "$$[n] = 1$$", formulaViewsLeiterschleife[3]);
                builder = new StringBuilder();
                FormulaTextBuilder.buildString(this, R.string.exp_area, builder, "$$[\\vec A] = ", R.string.unit_m);
                FormulaTextBinder.bindString(builder, "^2$$", formulaViewsLeiterschleife[4]);
                builder = new StringBuilder();
                FormulaTextBuilder.buildString(this, R.string.exp_time, builder, "$$[t] = ", R.string.unit_s);
                FormulaTextBinder.bindString(builder, " $$", formulaViewsLeiterschleife[5]);
                builder = new StringBuilder();
                // Flux unit as tesla times square metre, equal to a second product: the appends
                // add a dot, unit_m and "^2 = ", then join with separator " ⋅ " and
                // getString(R.string.unit_s) finish the right-hand side.
                FormulaTextBuilder.buildString(this, R.string.exp_magnetic_flux, builder, "$$[\\Phi] = ", R.string.unit_T);
                builder.append(" \u22c5 ");
                builder.append(getResources().getString(R.string.unit_m));
                builder.append("^2 = ");
                formulaViewsLeiterschleife[6].setDisplayText(builder.append(ResourceStringJoiner.join(getResources(), R.string.unit_V, builder, " \u22c5 ", this).getString(R.string.unit_s)).append(" $$").toString());
                builder = new StringBuilder();
                FormulaTextBuilder.buildString(this, R.string.exp_magnetic_flux_density, builder, "$$[\\vec B] = \\frac{", R.string.unit_N);
                builder.append("}{");
                builder.append(getResources().getString(R.string.unit_A));
                builder.append("\u22c5 ");
                formulaViewsLeiterschleife[7].setDisplayText(builder.append(ResourceStringJoiner.join(getResources(), R.string.unit_m, builder, "} = ", this).getString(R.string.unit_T)).append(" $$").toString());
                builder = new StringBuilder();
                FormulaTextBuilder.buildString(this, R.string.exp_induction_voltage, builder, "$$[U_{ind}] = ", R.string.unit_V);
                FormulaTextBinder.bindString(builder, " $$", formulaViewsLeiterschleife[8]);

                break;
            case "impuls.MainImpuls":
                // Ten views: 0 to 4 formulas, 5 heading, 6 to 9 unit lines.
                quantityOfCardViews = 10;
                FormulaView[] formulaViewsImpuls = createFormulaViews(quantityOfCardViews);
                formulaViews = formulaViewsImpuls;

                FormulaSetter.setFormula(this, R.string.name_momentum, new StringBuilder(), "$$\\vec p = m \u22c5 \\vec v$$", formulaViewsImpuls[0]);

                builder = new StringBuilder();
                // Label with a parenthesised qualifier: buildString gets " (" and the
                // collision-type resource, and the literal given to bindString starts with ")" to
                // close that parenthesis before the display formula.
                FormulaTextBuilder.buildString(this, R.string.velocity_after_crash, builder, " (", R.string.exp_elastic_collision);
                FormulaTextBinder.bindString(builder, ")$$\\vec v_1' = \\frac{\\vec v_1 (m_1 - m_2) + 2m_2 \\vec v_2}{m_1 + m_2}$$", formulaViewsImpuls[1]);
                builder = new StringBuilder();
                FormulaTextBuilder.buildString(this, R.string.velocity_after_crash, builder, " (", R.string.exp_elastic_collision);
                FormulaTextBinder.bindString(builder, ")$$\\vec v_2' = \\frac{\\vec v_2(m_2 - m_1) + 2m_1 \\vec v_1}{m_1 + m_2}$$", formulaViewsImpuls[2]);
                builder = new StringBuilder();
                FormulaTextBuilder.buildString(this, R.string.velocity_after_crash, builder, " (", R.string.exp_inelastic_collision);
                // The inelastic case gives one shared velocity for both bodies. Example: m_1 = 1,
                // v_1 = 4, m_2 = 1, v_2 = 0 give (4 + 0) / 2 = 2.
                FormulaTextBinder.bindString(builder, ")$$\\vec v_1' = \\vec v_2' = \\frac{m_1 \\vec v_1 + m_2 \\vec v_2}{m_1 + m_2}$$", formulaViewsImpuls[3]);
                builder = new StringBuilder();
                FormulaTextBuilder.buildString(this, R.string.exp_energy, builder, " (", R.string.exp_inelastic_collision);
                // Same inputs as above: ΔE = ½ ⋅ (1 ⋅ 1 / 2) ⋅ (4 - 0)² = 4.
                FormulaTextBinder.bindString(builder, ")$$\\Delta E = \\frac{1}{2}\u22c5\\frac{m_1 \u22c5 m_2}{m_1 + m_2}\u22c5(\\vec v_1 - \\vec v_2)^2$$", formulaViewsImpuls[4]);

                formulaViewsImpuls[5].setDisplayText(getResources().getString(R.string.symbols_and_units));
                builder = new StringBuilder();
                FormulaTextBuilder.buildString(this, R.string.exp_mass, builder, "$$[m] = ", R.string.unit_kg);
                FormulaTextBinder.bindString(builder, " $$", formulaViewsImpuls[6]);
                builder = new StringBuilder();
                FormulaTextBuilder.buildString(this, R.string.exp_velocity, builder, "$$[\\vec v] = \\frac{", R.string.unit_m);
                formulaViewsImpuls[7].setDisplayText(FormulaTextFinisher.finish(builder, "}{", this, R.string.unit_s, "}$$"));
                builder = new StringBuilder();
                FormulaTextBuilder.buildString(this, R.string.name_momentum, builder, "$$[\\vec p] = ", R.string.unit_kg);
                builder.append(" \u00b7 \\frac{");
                builder.append(getResources().getString(R.string.unit_m));
                builder.append("}{");
                formulaViewsImpuls[8].setDisplayText(builder.append(ResourceStringJoiner.join(ResourceStringJoiner.join(getResources(), R.string.unit_s, builder, "} = ",
                        this), R.string.unit_N, builder, " \u00b7 ", this).getString(R.string.unit_s))
                        .append(" $$").toString());
                builder = new StringBuilder();
                FormulaTextBuilder.buildString(this, R.string.exp_energy, builder, "$$[E] = ", R.string.unit_J);
                FormulaTextBinder.bindString(builder, " $$", formulaViewsImpuls[9]);

                break;

            case "fadenstrahlrohr.MainFadenstrahlrohr":
                // Eleven views: 0 and 1 formulas, 2 heading, 3 to 5 constants, 6 to 10 unit lines.
                quantityOfCardViews = 11;

                FormulaView[] formulaViewsFadenstrahlrohr = createFormulaViews(quantityOfCardViews);
                formulaViews = formulaViewsFadenstrahlrohr;

                // The factor 8 / √5³ in the literal is about 8 / 11.18 ≈ 0.7155.
                FormulaSetter.setFormula(this, R.string.exp_magnetic_flux_density, new StringBuilder(), "$$\\vec B = \\mu_0 \u22c5 \\frac{8}{\\sqrt{5}^3} \u22c5 \\frac{n}{R} \u22c5 I$$", formulaViewsFadenstrahlrohr[0]);
                FormulaSetter.setFormula(this, R.string.exp_radius,  new StringBuilder(),  "$$r = \\frac{1}{\\vec B} \u22c5 \\sqrt{\\frac{2 \u22c5 m_e \u22c5 U}{e}}$$", formulaViewsFadenstrahlrohr[1]);
                formulaViewsFadenstrahlrohr[2].setDisplayText(getResources().getString(R.string.symbols_and_units));
                builder = new StringBuilder();
                FormulaTextBuilder.buildString(this, R.string.exp_vacuum_permeability, builder, "$$\\mu_0 = 1.25663706212 \u22c5 10^{-6} \\frac{", R.string.unit_T);
                builder.append(" \u22c5 ");
                builder.append(getResources().getString(R.string.unit_m));
                builder.append("}{");
                // Four nested joins, innermost first: unit_A closes the first fraction and the
                // separator opens the 4π form, then unit_V with " ⋅ ", unit_s with "}{", unit_A
                // with " ⋅ ", and getString(R.string.unit_m) plus "} = const. $$" end it. Both
                // printed values agree: 4π ⋅ 10^{-7} ≈ 1.2566 ⋅ 10^{-6}.
                formulaViewsFadenstrahlrohr[3].setDisplayText(builder.append(ResourceStringJoiner.join(ResourceStringJoiner.join(ResourceStringJoiner.join(ResourceStringJoiner.join(getResources(), R.string.unit_A, builder,
                        "} = 4 \\pi \u22c5 10^{-7} \\frac{", this), R.string.unit_V, builder, " \u22c5 ", this),
                        R.string.unit_s, builder, "}{", this), R.string.unit_A, builder, " \u22c5 ", this)
                        .getString(R.string.unit_m)).append("} = const. $$").toString());
                builder = new StringBuilder();
                FormulaTextBuilder.buildString(this, R.string.exp_elementary_charge, builder, "$$e = 1.602176634 \u22c5 10^{-19} ", R.string.unit_C);
                FormulaTextBinder.bindString(builder, " = const.$$", formulaViewsFadenstrahlrohr[4]);
                builder = new StringBuilder();
                FormulaTextBuilder.buildString(this, R.string.exp_mass_electron, builder, "$$m_e = 9.10938356 \u22c5 10^{-31} ", R.string.unit_kg);
                FormulaTextBinder.bindString(builder, " = const.$$", formulaViewsFadenstrahlrohr[5]);
                builder = new StringBuilder();
                FormulaTextBuilder.buildString(this, R.string.exp_acceleration_voltage, builder, "$$[U] = ", R.string.unit_V);
                FormulaTextBinder.bindString(builder, " $$", formulaViewsFadenstrahlrohr[6]);

                builder = new StringBuilder();
                FormulaTextBuilder.buildString(this, R.string.exp_magnetic_flux_density, builder, "$$[\\vec B] = \\frac{", R.string.unit_N);
                builder.append("}{");
                builder.append(getResources().getString(R.string.unit_A));
                builder.append("\u22c5 ");
                formulaViewsFadenstrahlrohr[7].setDisplayText(builder.append(ResourceStringJoiner.join(getResources(), R.string.unit_m, builder, "} = ", this).getString(R.string.unit_T)).append(" $$").toString());
                builder = new StringBuilder();
                FormulaTextBuilder.buildString(this, R.string.exp_amperage, builder, "$$[I] = ", R.string.unit_A);
                FormulaTextBinder.bindString(builder, " $$", formulaViewsFadenstrahlrohr[8]);
                builder = new StringBuilder();
                // Radius label pair for the two radii r and R; finish receives the shared unit
                // line as its middle literal.
                FormulaTextBuilder.buildString(this, R.string.exp_radius, builder, " / ", R.string.exp_radius_inductor);
                formulaViewsFadenstrahlrohr[9].setDisplayText(FormulaTextFinisher.finish(builder, "$$[r] / [R] = ", this, R.string.unit_m, " $$"));
                FormulaSetter.setFormula(this, R.string.exp_winding, new StringBuilder(), "$$[n] = 1$$", formulaViewsFadenstrahlrohr[10]);

                break;
            case "liteVersion":
                // One view only. The equals check after the loop tests the same value, so whenever
                // the click handler is attached, index 0 holds this single view.
                quantityOfCardViews = 1;
                FormulaView[] formulaViewsLite = createFormulaViews(quantityOfCardViews);
                formulaViews = formulaViewsLite;

                // The notice text comes from a resource; this view is the one that receives the
                // store click handler.
                formulaViewsLite[0].setDisplayText(getResources().getString(R.string.pro_feature_not_available));

                break;
            case "elektronenbeugung.MainElektronenbeugung":
                // Thirteen views: 0 to 2 formulas, 3 heading, 4 to 6 constants, 7 to 12 unit
                // lines.
                quantityOfCardViews = 13;

                FormulaView[] formulaViewsElektronenbeugung = createFormulaViews(quantityOfCardViews);
                formulaViews = formulaViewsElektronenbeugung;

                // "De Broglie" is a literal joined to the formula rather than a string resource,
                // so it reads the same in every locale.
                formulaViewsElektronenbeugung[0].setDisplayText("De Broglie" + "$$\\vec p = \\frac{h}{\\lambda}$$");
                FormulaSetter.setFormula(this, R.string.exp_wavelength,  new StringBuilder(),  "$$\\lambda = \\frac{h}{\\sqrt{2 \u22c5 m_e \u22c5 e \u22c5 U}}$$", formulaViewsElektronenbeugung[1]);
                // Small-angle condition and the radius formula as two $$ blocks in one literal;
                // the second block shows r both with λ and with λ replaced by the formula above.
                FormulaSetter.setFormula(this, R.string.exp_radius,  new StringBuilder(),  "$$ \\alpha < 3\u00b0 \\Rightarrow 2 \u22c5 sin(\\alpha) \\approx tan(2 \u22c5 \\alpha) \\Rightarrow$$ $$r = \\frac{\\lambda \u22c5 l \u22c5 k}{g} = \\frac{h \u22c5 l \u22c5 k}{\\sqrt{2 \u22c5 m_e \u22c5 e \u22c5 U \u22c5 g^2}}$$", formulaViewsElektronenbeugung[2]);
                formulaViewsElektronenbeugung[3].setDisplayText(getResources().getString(R.string.symbols_and_units));
                builder = new StringBuilder();
                // Planck constant in two unit forms: the appends write the joule-second form and
                // the second number, and the electronvolt form continues through join with unit_eV
                // and " ⋅ ", then getString(R.string.unit_s) and " = const.$$".
                FormulaTextBuilder.buildString(this, R.string.planck_constant, builder, "$$h = 6.62607015 \u22c5 10^{-34} ", R.string.unit_J);
                builder.append(" \u22c5 ");
                builder.append(getResources().getString(R.string.unit_s));
                builder.append(" = 4.135667696 \u22c5 10^{-15} ");
                formulaViewsElektronenbeugung[4].setDisplayText(builder.append(ResourceStringJoiner.join(getResources(), R.string.unit_eV, builder, " \u22c5 ", this).getString(R.string.unit_s)).append(" = const.$$").toString());
                builder = new StringBuilder();
                FormulaTextBuilder.buildString(this, R.string.exp_elementary_charge, builder, "$$e = 1.602176634 \u22c5 10^{-19} ", R.string.unit_C);
                FormulaTextBinder.bindString(builder, " = const.$$", formulaViewsElektronenbeugung[5]);
                builder = new StringBuilder();
                FormulaTextBuilder.buildString(this, R.string.exp_mass_electron, builder, "$$m_e = 9.10938356 \u22c5 10^{-31} ", R.string.unit_kg);
                FormulaTextBinder.bindString(builder, " = const.$$", formulaViewsElektronenbeugung[6]);
                builder = new StringBuilder();
                FormulaTextBuilder.buildString(this, R.string.exp_netzgitterabstand, builder, "$$[g] = ", R.string.unit_m);
                FormulaTextBinder.bindString(builder, " $$", formulaViewsElektronenbeugung[7]);
                builder = new StringBuilder();
                FormulaTextBuilder.buildString(this, R.string.exp_acceleration_voltage, builder, "$$[U] = ", R.string.unit_V);
                FormulaTextBinder.bindString(builder, " $$", formulaViewsElektronenbeugung[8]);
                builder = new StringBuilder();
                FormulaTextBuilder.buildString(this, R.string.exp_wavelength, builder, "$$[\\lambda] = ", R.string.unit_m);
                FormulaTextBinder.bindString(builder, " $$", formulaViewsElektronenbeugung[9]);
                builder = new StringBuilder();
                FormulaTextBuilder.buildString(this, R.string.exp_radius, builder, "$$[r] = ", R.string.unit_m);
                FormulaTextBinder.bindString(builder, " $$", formulaViewsElektronenbeugung[10]);
                builder = new StringBuilder();
                FormulaTextBuilder.buildString(this, R.string.name_momentum, builder, "$$[\\vec p] = \\frac{", R.string.unit_kg);
                builder.append(" \u22c5 ");
                builder.append(getResources().getString(R.string.unit_m));
                builder.append("}{");
                // Four nested joins, innermost first: unit_s with "} = \\frac{", unit_J with " ⋅
                // ", unit_s with "}{", unit_m with "} = "; the last unit comes from
                // getString(R.string.unit_N_s).
                formulaViewsElektronenbeugung[11].setDisplayText(builder.append(ResourceStringJoiner.join(ResourceStringJoiner.join(ResourceStringJoiner.join(ResourceStringJoiner.join(getResources(), R.string.unit_s, builder,
                        "} = \\frac{", this), R.string.unit_J, builder, " \u22c5 ", this), R.string.unit_s,
                        builder, "}{", this), R.string.unit_m, builder, "} = ", this)
                        .getString(R.string.unit_N_s)).append("$$").toString());
                builder = new StringBuilder();
                FormulaTextBuilder.buildString(this, R.string.exp_distance_to_screen, builder, "$$[l] = ", R.string.unit_m);
                FormulaTextBinder.bindString(builder, " $$", formulaViewsElektronenbeugung[12]);

                break;
            case "doppelspalt.MainDoppelspalt":
                // Fifteen views: 0 to 5 formulas, 6 heading, 7 to 14 unit lines.
                quantityOfCardViews = 15;

                FormulaView[] formulaViewsDoppelspalt = createFormulaViews(quantityOfCardViews);
                formulaViews = formulaViewsDoppelspalt;

                FormulaSetter.setFormula(this, R.string.exp_period, new StringBuilder(), "$$T = \\frac{1}{f}$$", formulaViewsDoppelspalt[0]);
                FormulaSetter.setFormula(this, R.string.exp_velocity,  new StringBuilder(),  "$$\\vec v = \\lambda \u22c5 f$$", formulaViewsDoppelspalt[1]);
                FormulaSetter.setFormula(this, R.string.exp_path_difference, new StringBuilder(), "$$\\Delta s = s_1 - s_2$$", formulaViewsDoppelspalt[2]);
                // Same interference conditions as the MainWellenwanne case, with k as the order so
                // it matches the k in the wavelength formula at index 5.
                FormulaSetter.setFormula(this, R.string.exp_constructive_interference, new StringBuilder(), "$$\\Delta s = k \u22c5 \\lambda, \\quad k = 0, 1, 2, ...$$", formulaViewsDoppelspalt[3]);
                FormulaSetter.setFormula(this, R.string.exp_destructive_interference, new StringBuilder(), "$$\\Delta s = (2k - 1) \u22c5 \\frac{\\lambda}{2}, \\quad k = 1, 2, 3, ...$$", formulaViewsDoppelspalt[4]);
                // Three $$ blocks: the exact angle relation, the small-angle approximation, and
                // the wavelength solved from it. Example: d_k = 0.01, g = 0.00001, l = 1 and k = 1
                // give λ = 0.01 ⋅ 0.00001 / 1 = 10^{-7}.
                FormulaSetter.setFormula(this, R.string.exp_wavelength,  new StringBuilder(),  "$${sin}^{-1}\\left(\\frac{k \u22c5 \\lambda}{g}\\right) = {tan}^{-1}\\left(\\frac{d_k}{l}\\right)$$ $$\\alpha < 3\u00b0 \\Rightarrow sin(\\alpha) \\approx tan(\\alpha)$$ $$\\Rightarrow \\frac{k \u22c5 \\lambda}{g} = \\frac{d_k}{l} \\Rightarrow \\lambda = \\frac{d_k \u22c5 g}{l \u22c5 k}$$", formulaViewsDoppelspalt[5]);
                formulaViewsDoppelspalt[6].setDisplayText(getResources().getString(R.string.symbols_and_units));
                builder = new StringBuilder();
                FormulaTextBuilder.buildString(this, R.string.exp_wavelength, builder, "$$[\\lambda] = ", R.string.unit_m);
                FormulaTextBinder.bindString(builder, " $$", formulaViewsDoppelspalt[7]);
                builder = new StringBuilder();
                FormulaTextBuilder.buildString(this, R.string.exp_netzgitterabstand, builder, "$$[g] = ", R.string.unit_m);
                FormulaTextBinder.bindString(builder, " $$", formulaViewsDoppelspalt[8]);
                builder = new StringBuilder();
                FormulaTextBuilder.buildString(this, R.string.exp_distance_maxima_k, builder, "$$[d_k] = ", R.string.unit_m);
                FormulaTextBinder.bindString(builder, " $$", formulaViewsDoppelspalt[9]);
                builder = new StringBuilder();
                FormulaTextBuilder.buildString(this, R.string.exp_distance_to_screen, builder, "$$[l] = ", R.string.unit_m);
                FormulaTextBinder.bindString(builder, " $$", formulaViewsDoppelspalt[10]);
                builder = new StringBuilder();
                FormulaTextBuilder.buildString(this, R.string.exp_frequency, builder, "$$[f] = \\frac{1}{", R.string.unit_s);
                formulaViewsDoppelspalt[11].setDisplayText(FormulaTextFinisher.finish(builder, "} = ", this, R.string.unit_Hz, " $$"));
                builder = new StringBuilder();
                FormulaTextBuilder.buildString(this, R.string.exp_period, builder, "$$[T] = ", R.string.unit_s);
                FormulaTextBinder.bindString(builder, " $$", formulaViewsDoppelspalt[12]);
                builder = new StringBuilder();
                FormulaTextBuilder.buildString(this, R.string.exp_way, builder, "$$[s] = ", R.string.unit_m);
                FormulaTextBinder.bindString(builder, " $$", formulaViewsDoppelspalt[13]);
                builder = new StringBuilder();
                FormulaTextBuilder.buildString(this, R.string.exp_velocity, builder, "$$[\\vec v] = \\frac{", R.string.unit_m);
                formulaViewsDoppelspalt[14].setDisplayText(FormulaTextFinisher.finish(builder, "}{", this, R.string.unit_s, "}$$"));

                break;
            case "fotoeffekt.MainFotoeffekt":
                // Thirteen views: 0 to 4 formulas, 5 heading, 6 to 8 constants, 9 to 12 unit
                // lines.
                quantityOfCardViews = 13;

                FormulaView[] formulaViewsFotoeffekt = createFormulaViews(quantityOfCardViews);
                formulaViews = formulaViewsFotoeffekt;

                // Example: λ = 5 ⋅ 10^{-7} with the speed given below gives f = 299792458 / (5 ⋅
                // 10^{-7}) ≈ 6.0 ⋅ 10^{14}.
                FormulaSetter.setFormula(this, R.string.exp_frequency,  new StringBuilder(),  "$$f = \\frac{\\vec c}{\\lambda}$$", formulaViewsFotoeffekt[0]);
                FormulaSetter.setFormula(this, R.string.exp_energy_photon,  new StringBuilder(), "$$E_p = h \u22c5 f$$", formulaViewsFotoeffekt[1]);
                FormulaSetter.setFormula(this, R.string.exp_wavelength_min,  new StringBuilder(), "$$\\lambda_{min} = \\frac{\\vec c \u22c5 h}{W_A}$$", formulaViewsFotoeffekt[2]);
                FormulaSetter.setFormula(this, R.string.exp_energy_of_released_electron,  new StringBuilder(), "$$E_e = h \u22c5 f - W_A$$", formulaViewsFotoeffekt[3]);
                // The retarding voltage term e ⋅ U_V is subtracted along with the work function
                // before dividing by e.
                FormulaSetter.setFormula(this, R.string.exp_voltage_electron,  new StringBuilder(), "$$U_e = \\frac{h \u22c5 f - W_A - e \u22c5 U_V}{e}$$", formulaViewsFotoeffekt[4]);
                formulaViewsFotoeffekt[5].setDisplayText(getResources().getString(R.string.symbols_and_units));
                builder = new StringBuilder();
                FormulaTextBuilder.buildString(this, R.string.exp_velocity_light, builder, "$$\\vec c = 299 792 458 \\frac{", R.string.unit_m);
                formulaViewsFotoeffekt[6].setDisplayText(FormulaTextFinisher.finish(builder, "}{", this, R.string.unit_s, "} = const.$$"));
                builder = new StringBuilder();
                // Same Planck constant line as in the MainElektronenbeugung case; its literals
                // have to be kept in step with that one.
                FormulaTextBuilder.buildString(this, R.string.planck_constant, builder, "$$h = 6.62607015 \u22c5 10^{-34} ", R.string.unit_J);
                builder.append(" \u22c5 ");
                builder.append(getResources().getString(R.string.unit_s));
                builder.append(" = 4.135667696 \u22c5 10^{-15} ");
                formulaViewsFotoeffekt[7].setDisplayText(builder.append(ResourceStringJoiner.join(getResources(), R.string.unit_eV, builder, " \u22c5 ", this).getString(R.string.unit_s)).append(" = const.$$").toString());
                builder = new StringBuilder();
                FormulaTextBuilder.buildString(this, R.string.exp_elementary_charge, builder, "$$e = 1.602176634 \u22c5 10^{-19} ", R.string.unit_C);
                FormulaTextBinder.bindString(builder, " = const.$$", formulaViewsFotoeffekt[8]);
                builder = new StringBuilder();
                FormulaTextBuilder.buildString(this, R.string.exp_wavelength, builder, "$$[\\lambda] = ", R.string.unit_m);
                FormulaTextBinder.bindString(builder, " $$", formulaViewsFotoeffekt[9]);
                builder = new StringBuilder();
                FormulaTextBuilder.buildString(this, R.string.exp_frequency, builder, "$$[f] = \\frac{1}{", R.string.unit_s);
                FormulaTextBinder.bindString(builder, "}$$", formulaViewsFotoeffekt[10]);
                builder = new StringBuilder();
                // Two label-pair cards follow: electron and source voltage sharing unit_V, then
                // work function and energy sharing unit_J.
                FormulaTextBuilder.buildString(this, R.string.exp_voltage_electron, builder, " / ", R.string.exp_voltage_source);
                formulaViewsFotoeffekt[11].setDisplayText(FormulaTextFinisher.finish(builder, "$$[U_e] / [U_V] = ", this, R.string.unit_V, " $$"));
                builder = new StringBuilder();
                FormulaTextBuilder.buildString(this, R.string.exp_work_function, builder, " / ", R.string.exp_energy);
                formulaViewsFotoeffekt[12].setDisplayText(FormulaTextFinisher.finish(builder, "$$[W_A] / [E] = ", this, R.string.unit_J, " $$"));

                break;

            default:
                // Any name not matched above, including the placeholder set for a missing extra,
                // ends here with one literal message card.
                quantityOfCardViews = 1;
                FormulaView[] formulaViewsDefault = createFormulaViews(quantityOfCardViews);
                formulaViews = formulaViewsDefault;

                formulaViewsDefault[0].setDisplayText("No formulas found yet.");

                break;
        }

        // The description card is made directly rather than through createCardViews, so it gets no
        // elevation, radius or margins from that method or the loop below.
        CardView cardViewDescription = new CardView(this);
        TextView descriptionText = new TextView(this);
        descriptionText.setText(getResources().getString(R.string.formulas_description));
        // TextView.setTextSize with one argument uses scaled pixels, so this size follows the
        // user's font scale.
        descriptionText.setTextSize(20);
        descriptionText.setTypeface(Typeface.DEFAULT_BOLD);
        descriptionText.setGravity(Gravity.CENTER);
        cardViewDescription.addView(descriptionText);

        // Added before the loop, so it sits above every formula card.
        layoutScrollView.addView(cardViewDescription);

        // Wrap every formula in its own card
        CardView[] cardViews = createCardViews(quantityOfCardViews);
        // Card i receives formulaViews[i], so the index order set inside the case is the on-screen
        // order from top to bottom.
        for (int i = 0; i < quantityOfCardViews; i++) {
            // Each FormulaView goes into exactly one card; adding a view that already has a parent
            // would throw.
            cardViews[i].addView(formulaViews[i]);
            layoutScrollView.addView(cardViews[i]);
            // The layout params are only available after the card has been added to the parent linear layout
            ((ViewGroup.MarginLayoutParams) cardViews[i].getLayoutParams()).setMargins(16,16,16,16);
        }


        // True whenever the isPaid override above replaced the caller's name.
        if (callingActivity.equals("liteVersion")) {
            // getChildAt(DEFAULT_INDEX) on the first card returns formulaViewsLite[0], added by
            // the loop; the listener is set on that view rather than on the card.
            cardViews[DEFAULT_INDEX].getChildAt(DEFAULT_INDEX).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    try {
                        // The market: scheme URI opens only when an installed app handles that
                        // scheme; otherwise startActivity throws ActivityNotFoundException and the
                        // catch below runs.
                        startActivity(new Intent(Intent.ACTION_VIEW,
                                Uri.parse("market://details?id=com.branobex.pro.physicsapp")));
                    } catch (ActivityNotFoundException ignored) {
                        // Fallback opens the same listing as an https page, which a browser can
                        // handle.
                        startActivity(new Intent(Intent.ACTION_VIEW,
                                Uri.parse("https://play.google.com/store/apps/details?id=com.branobex.pro.physicsapp")));
                    }
                }
            });
        }
    }

    /**
     * The up arrow enabled in onCreate leads here; calling onBackPressed makes it act like the
     * back button, and returning true reports the navigation as handled.
     */
    @Override
    public boolean onSupportNavigateUp() {
        onBackPressed();
        return true;
    }
}
