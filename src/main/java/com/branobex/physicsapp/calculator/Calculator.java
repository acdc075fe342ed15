/*
 * Lets the user enter known physical quantities for the experiment named by the intent extra and
 * solve for one chosen unknown. onCreate picks an ordered list of quantity keys and an accent
 * color for that experiment, builds one FormulaCard per key in a grid, and routes touches on those
 * cards through a GestureDetector: a single tap opens a ValueInputDialog, a double tap marks the
 * card as the target. Accepted values pass through addEnteredValue into enteredValues and appear
 * as swipeable CardWidgets tracked in valueCards; swiping one right reopens its dialog, swiping
 * left asks to delete it. The calculate button runs CalculationTask on a worker thread, whose
 * FormulaSolver output goes to showResult, which formats LaTeX text and opens CalculatorResult.
 * enteredValues and targetVar survive recreation through the saved-state bundle, and the value
 * cards are rebuilt from them.
 */
package com.branobex.physicsapp.calculator;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.GestureDetector;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.GridLayout;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;
import android.widget.ToggleButton;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.ContextCompat;
import androidx.preference.PreferenceManager;

import com.google.firebase.analytics.FirebaseAnalytics;
import com.branobex.physicsapp.R;
import com.udojava.evalex.Expression;

import java.io.Serializable;
import java.math.BigDecimal;
import java.math.MathContext;
import java.math.RoundingMode;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashSet;
import java.util.Map;
import java.util.Objects;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import unnamed.AppContainer;
import unnamed.CardWidget;
import unnamed.CrashController;
import unnamed.CrashCore;
import unnamed.CrashExecutor;
import unnamed.CrashHandlerTask;
import unnamed.CrashLogTask;
import unnamed.CrashTask;
import unnamed.CrashlyticsInstance;
import unnamed.DeleteValueListener;
import unnamed.DialogHost;
import unnamed.ExpressionJoiner;
import unnamed.FirstRunLayoutListener;
import unnamed.Formula;
import unnamed.FormulaCard;
import unnamed.FormulaInfo;
import unnamed.FormulaSolver;
import unnamed.FormulaView;
import unnamed.HtmlUtils;
import unnamed.LanguageHelper;
import unnamed.LogFormatter;
import unnamed.ResultListener;
import unnamed.Stepper;
import unnamed.StringFormatter;
import unnamed.Transition;
import unnamed.TransitionPath;
import unnamed.TransitionSpec;
import unnamed.ValueInputDialog;

/**
 * Acts as the ResultListener handed to CalculationTask and as the DialogHost set on each
 * ValueInputDialog; it is also the touch listener of every formula view it creates and the click
 * listener of the calculate, reset, toggle and next buttons.
 */
public class Calculator extends AppCompatActivity implements ResultListener, DialogHost, Serializable, View.OnTouchListener, View.OnClickListener {
    /**
     * Dialog last opened by showValueDialog; checked there to block a second dialog and dismissed
     * by addEnteredValue once a value is accepted or rejected.
     */
    public AlertDialog dialog;

    public GridLayout formulaGrid;
    public GestureDetector gestureDetector;
    public LinearLayout enteredValuesLayout;

    /**
     * Accent color of the current experiment, chosen in the onCreate switch and passed to each
     * ValueInputDialog.
     */
    public int color;
    /**
     * View from the most recent onTouch call; the gesture callbacks and the swipe-release branch
     * read its parent to find the card that was touched.
     */
    public View touchedView;
    /**
     * Key of the variable to compute; null until a card is double-tapped, and set back to null
     * when that variable receives a value or on reset.
     */
    public String targetVar; // Internal representation
    /**
     * Set once addEnteredValue has revealed the introduction's next button, so that path shows it
     * only once per activity instance.
     */
    public boolean nextButtonShown;
    /**
     * Entered-value card per variable key; used to reuse a card when a value is replaced and to
     * map a swiped card back to its key.
     */
    public Map<String, CardWidget> valueCards;
    /**
     * Experiment identifier from the intent with the package prefix removed, for example
     * "wurf.MainWurf"; it selects the quantity list, toggle texts and rounding branch, and is
     * passed on to FormulaSolver and CalculatorResult.
     */
    public String callingActivity;
    /**
     * True while the "FirstRun_Calculator" preference is unset or true; it is read at the end of
     * onCreate, so it is still false while saved values are replayed earlier in onCreate.
     */
    public boolean firstRun;
    public SharedPreferences preferences;
    /**
     * Advanced by one on each next-button click; it is not assigned anywhere in this class.
     */
    public Stepper stepper;
    /**
     * Layout position of the dragged value card at touch-down; the card snaps back to originX on
     * release, and swipe distances are measured from it.
     */
    public float originX;
    public float originY;
    /**
     * Difference between card position and raw finger position at touch-down, so card x = raw x +
     * offset keeps the grab point under the finger while dragging.
     */
    public float dragOffsetX;
    public float dragOffsetY;

    /**
     * Display name, unit and LaTeX symbol for the quantities in the current experiment's order
     * array only; other keys look up to null.
     */
    public Map<String, FormulaInfo> formulaInfos;
    /**
     * Value per variable key handed to FormulaSolver; saved and restored through the bundle key
     * "entered_values".
     */
    public Map<String, BigDecimal> enteredValues;

    /**
     * Mode flag from the "toggle" extra; it switches the quantity list of the throw, photoeffect,
     * acceleration and momentum experiments and is passed to FormulaSolver.
     */
    public boolean toggled;

    @Override
    public void attachBaseContext(Context newBase) {
        // Attaches the context returned by LanguageHelper.setLocale in place of the raw base
        // context, so resources loaded afterwards come from that returned context.
        super.attachBaseContext(LanguageHelper.setLocale(newBase));
    }

    // Creates a list of values needed to solve the equation
    @Override
    @SuppressLint("SetTextI18n")
    public void onCreate(Bundle savedInstanceState) {
        // The theme is set before super.onCreate and setContentView so the inflated views pick it
        // up.
        setTheme(R.style.AppTheme);
        super.onCreate(savedInstanceState);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        setTitle(getResources().getString(R.string.calc_actionbar_title));
        setContentView(R.layout.activity_calculator_overview);

        // Test if formulas can be dispalyed
        boolean canDisplayFormulas;
        try {
            // Builds a throwaway FormulaView; any exception while constructing or filling it is
            // taken to mean formulas cannot be rendered on this device.
            this.createFormulaText("test");
            canDisplayFormulas = true;
        } catch (Exception e){
            canDisplayFormulas = false;
        }
        if (!canDisplayFormulas) {
            new AlertDialog.Builder(Calculator.this)
                    .setTitle("Sorry! WebView missing")
                    .setMessage("You have no WebView installed on this system. Please install WebView, otherwise" +
                            " this app can't display any formulas.\nTry to install or update Android WebView and" +
                            " this app or try later again.")
                    .setPositiveButton(android.R.string.ok, null)
                    .setIcon(android.R.drawable.ic_dialog_alert).show();
            // Returns with only the layout and the alert shown: no listeners, cards, maps or
            // preferences are set up in this case.
            return;
        }

        Intent intent = getIntent();
        this.callingActivity = intent.getStringExtra("calling_activity");
        // Without the extra, this placeholder matches no case in the switch below, so the order
        // stays empty and no cards are created.
        if (this.callingActivity == null)
            this.callingActivity = "error_fetching_class";
        // Strips the package prefix so the switch can match short names; onClick puts the same
        // prefix back when it restarts the activity for a mode toggle.
        this.callingActivity = this.callingActivity.replaceFirst("com.branobex.physicsapp.", "");

        // Defaults to the first mode when the activity is started without the "toggle" extra.
        this.toggled = getIntent().getBooleanExtra("toggle", false);

        // Buttons
        Button button = findViewById(R.id.calculate_button);
        button.setOnClickListener(this);
        button = findViewById(R.id.reset_button);
        button.setOnClickListener(this);
        ToggleButton tb = findViewById(R.id.calc_toggleButton);
        // Hidden by default; only the experiments with two modes make it visible in the switch
        // below.
        tb.setVisibility(View.GONE);
        tb.setChecked(this.toggled);
        tb.setOnClickListener(this);

        // Formula CardViews
        DisplayMetrics metrics = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(metrics);
        float density = metrics.density;

        int screenWidth = metrics.widthPixels;

        // Calculate number of columns, depending on the screen density and width
        int columnWidth = 100; // dp
        columnWidth = dpToPx(columnWidth, density); // px
        // Worked example for a 1080 px wide screen at density 3: a 100 dp column is 300 px, so
        // columnCount = round(1080 / 300) = round(3.6) = 4 columns.
        int columnCount = Math.round(screenWidth / ((float) columnWidth));
        int marginBetweenCards = dpToPx(10, density);
        int standardCardWidth = 250; // dp
        standardCardWidth = dpToPx(standardCardWidth, density); // px
        // card width: real card width could be smaller than standard card width
        columnWidth = (screenWidth - marginBetweenCards * (columnCount + 1)) / columnCount;
        // The 250 dp cap is 750 px at density 3, so it only limits very wide columns; in the
        // example the card stays 232 px.
        int cardWidth = Math.min(columnWidth, standardCardWidth);

        // Divides the pixel width by the pixels of three sp to get the text size used for the
        // cards: 232 / (int) (3 * 3) = 25 in the example. The int cast truncates the divisor, so
        // density 2.625 gives 7, not 7.875.
        cardWidth = cardWidth / (int) (3 * density); // Text size: 3sp;

        formulaGrid = findViewById(R.id.calc_gridlayout_formula_card_view);
        formulaGrid.setColumnCount(columnCount);

        int color;
        // The empty default keeps the default case from creating any cards or formula infos.
        String[] order = {};
        // Each case fixes the experiment's accent color and the ordered keys of its quantities;
        // that order decides the card order in the grid and which infos are kept.
        switch (this.callingActivity) {
            case "wurf.MainWurf":
                color = ContextCompat.getColor(this, R.color.colorAccent);
                tb.setTextOff(getString(R.string.calc_throw_alpha_0));
                tb.setTextOn(getString(R.string.calc_throw_alpha_not_0));
                // setChecked is applied again after the on and off texts change, because
                // ToggleButton refreshes its shown text inside setChecked.
                tb.setChecked(tb.isChecked());
                tb.setVisibility(View.VISIBLE);
                // In the toggled mode the throw list gains "alpha" as a tenth quantity.
                if (this.toggled)
                    order = new String[] {"v_0", "v_x", "v_y_t", "v_speed", "t", "t_total", "a", "x_R", "y_max", "alpha"};
                else
                    order = new String[] {"v_0", "v_x", "v_y_t", "v_speed", "t", "t_total", "a", "x_R", "y_max"};
                break;

            case "wellenwanne.MainWellenwanne":
                color = ContextCompat.getColor(this, R.color.dot_dark_screen4);
                order = new String[]{"f", "T", "v", "lambda", "u", "small_omega", "phaseI", "phaseII", "t", "W_t"};
                break;

            case "doppelspalt.MainDoppelspalt":
                color = ContextCompat.getColor(this, R.color.dot_dark_screen3);
                order = new String[]{"f", "T", "v", "lambda", "k", "g", "d_k", "l_screen"};
                break;

            case "vektoren.MainVektoren":
                color = ContextCompat.getColor(this, R.color.colorExperimentInductor);
                order = new String[]{"vector_a", "vector_b", "vector_a_b_total", "vector_alpha"};
                break;

            case "transformator.MainTransformator":
                color = ContextCompat.getColor(this, R.color.colorExperimentPrimaryDark);
                order = new String[]{"I_p", "U_p", "n_p", "I_s", "U_s", "n_s"};
                break;

            case "generator.MainGenerator":
                color = ContextCompat.getColor(this, R.color.colorExperimentAccentPrimary);
                order = new String[]{"U_ind", "B", "A", "small_omega", "n", "t"};
                break;

            case "millikan.MainMillikan":
                color = ContextCompat.getColor(this, R.color.colorExperimentInductor);
                order = new String[]{"F_el", "F_G", "F_R", "m", "V", "r", "v_fall", "U", "q", "d"};
                break;

            case "leiterschaukel.MainLeiterschaukel":
                color = ContextCompat.getColor(this, R.color.colorExperimentAluRing);
                order = new String[]{"F_L", "q", "v_L", "v_U", "B", "l", "U_ind", "F_el", "d"};
                break;

            case "leiterschleife.MainLeiterschleife":
                color = ContextCompat.getColor(this, R.color.bg_screen5);
                order = new String[]{"U_ind", "B", "A", "Phi", "n", "t"};
                break;

            case "ringversuch.MainRingversuch":
                color = ContextCompat.getColor(this, R.color.bg_screen3_scrollView);
                order = new String[]{"U_ind", "F_el", "n", "I", "B", "l", "v", "d"};
                break;

            case "elektronenbeugung.MainElektronenbeugung":
                color = ContextCompat.getColor(this, R.color.colorGame3);
                order = new String[]{"p", "lambda", "U_acc", "r", "g", "l_screen", "k"};
                break;

            case "fadenstrahlrohr.MainFadenstrahlrohr":
                color = ContextCompat.getColor(this, R.color.colorGame1);
                order = new String[]{"B", "n", "R", "I", "r", "U_acc"};
                break;

            case "kreisbahn.MainKreisbahn":
                color = ContextCompat.getColor(this, R.color.dot_dark_screen4);
                order = new String[]{"f", "T", "r", "v_tangential", "small_omega"};
                break;

            case "fotoeffekt.MainFotoeffekt":
                color = ContextCompat.getColor(this, R.color.bg_screen5);
                tb.setTextOn(getString(R.string.exp_remove_gegenspannungsmethode));
                tb.setTextOff(getString(R.string.exp_gegenspannungsmethode));
                tb.setChecked(tb.isChecked());
                tb.setVisibility(View.VISIBLE);
                // The toggled mode adds "U_V" to the photoeffect list.
                if (this.toggled)
                    order = new String[]{"f", "lambda", "lambda_min", "E_p", "E_e", "W_A", "U_e", "U_V"};
                else
                    order = new String[]{"f", "lambda", "lambda_min", "E_p", "E_e", "W_A", "U_e"};
                break;

            case "federpendel.MainFederpendel":
                color = ContextCompat.getColor(this, R.color.bg_screen2);
                order = new String[]{"F_t", "y_t", "v_t", "a_t", "m", "small_omega", "D", "T", "t", "u"};
                break;

            case "beschleunigung.MainBeschleunigung":
                color = ContextCompat.getColor(this, R.color.bg_screen3);
                tb.setTextOn(HtmlUtils.newBuilder("a = 0 ").append(getString(R.string.unit_m_s_square)).toString());
                tb.setTextOff("a \u2260 0 " + getString(R.string.unit_m_s_square));
                tb.setChecked(tb.isChecked());
                tb.setVisibility(View.VISIBLE);
                // The toggled mode, a = 0, drops "a" from the list, leaving v, s and t.
                if (this.toggled)
                    order = new String[]{"v", "s_vector", "t"};
                else
                    order = new String[]{"v", "s_vector", "t", "a"};
                break;

            case "impuls.MainImpuls":
                color = ContextCompat.getColor(this, R.color.bg_screen5);
                tb.setTextOn(getString(R.string.exp_elastic_collision));
                tb.setTextOff(getString(R.string.exp_inelastic_collision));
                tb.setChecked(tb.isChecked());
                tb.setVisibility(View.VISIBLE);
                // The two collision modes differ after impact: separate v_1' and v_2' when
                // toggled, or a common v' plus the energy E otherwise.
                if (this.toggled)
                    order = new String[]{"v_1_previous", "v_2_previous", "v_1_later", "v_2_later", "p_1_previous", "p_2_previous", "p_1_later", "p_2_later", "m_1", "m_2"};
                else
                    order = new String[]{"v_1_previous", "v_2_previous", "v_later", "E", "p_1_previous", "p_2_previous", "p_1_later", "p_2_later", "m_1", "m_2"};
                break;

            // Unknown callers get a default color and keep the empty order.
            default:
                color = ContextCompat.getColor(this, R.color.colorExperimentPrimaryDark);
                break;
        }

        this.color = color;

        // Table of every quantity key used by any experiment above, each with localized name, unit
        // string and LaTeX symbol; a key in an order array but missing here would map to null.
        Map<String, FormulaInfo> resource = new HashMap<>(84);
        resource.put("v_xy", new FormulaInfo(getResources().getString(R.string.exp_velocity), getResources().getString(R.string.unit_m_s), "\\vec v_{xy}"));
        resource.put("s_vector", new FormulaInfo(getResources().getString(R.string.exp_way), getResources().getString(R.string.unit_m), "\\vec s"));
        resource.put("s", new FormulaInfo(getResources().getString(R.string.exp_way), getResources().getString(R.string.unit_m), "s"));
        resource.put("t", new FormulaInfo(getResources().getString(R.string.exp_time), getResources().getString(R.string.unit_s), "t"));
        resource.put("v", new FormulaInfo(getResources().getString(R.string.exp_velocity), getResources().getString(R.string.unit_m_s), "\\vec v"));
        resource.put("F", new FormulaInfo(getResources().getString(R.string.exp_force), getResources().getString(R.string.unit_N), "\\vec F"));
        resource.put("a", new FormulaInfo(getResources().getString(R.string.exp_acceleration), getResources().getString(R.string.unit_m_s_square), "\\vec a"));
        resource.put("m", new FormulaInfo(getResources().getString(R.string.exp_mass), getResources().getString(R.string.unit_kg), "m"));
        resource.put("small_omega", new FormulaInfo(getResources().getString(R.string.exp_angular_velocity), getResources().getString(R.string.unit_rad_per_s), "\\vec \\omega"));
        resource.put("D", new FormulaInfo(getResources().getString(R.string.exp_spring_constant), getResources().getString(R.string.unit_N_m), "D"));
        resource.put("T", new FormulaInfo(getResources().getString(R.string.exp_period), getResources().getString(R.string.unit_s), "T"));
        resource.put("u", new FormulaInfo(getResources().getString(R.string.exp_amplitude), getResources().getString(R.string.unit_m), "\\hat u"));
        resource.put("a_t", new FormulaInfo(getResources().getString(R.string.exp_acceleration), getResources().getString(R.string.unit_m_s_square), "\\vec a(t)"));
        resource.put("v_t", new FormulaInfo(getResources().getString(R.string.exp_velocity), getResources().getString(R.string.unit_m_s), "\\vec v(t)"));
        resource.put("y_t", new FormulaInfo(getResources().getString(R.string.exp_position_y_axis), getResources().getString(R.string.unit_m), "y(t)"));
        resource.put("F_t", new FormulaInfo(getResources().getString(R.string.exp_force), getResources().getString(R.string.unit_N), "\\vec F(t)"));
        resource.put("vector_a", new FormulaInfo(getResources().getString(R.string.exp_vector_blue), getResources().getString(R.string.exp_vectorial_unit_physical_quantity_shortcut), "\\vec a"));
        resource.put("vector_b", new FormulaInfo(getResources().getString(R.string.exp_vector_green), getResources().getString(R.string.exp_vectorial_unit_physical_quantity_shortcut), "\\vec b"));
        resource.put("vector_a_b_total", new FormulaInfo(getResources().getString(R.string.exp_vector_total), getResources().getString(R.string.exp_vectorial_unit_physical_quantity_shortcut), "\\vec c"));
        resource.put("vector_alpha", new FormulaInfo(getResources().getString(R.string.exp_angle_between_vectors), getResources().getString(R.string.unit_degree), "\\alpha"));
        resource.put("f", new FormulaInfo(getResources().getString(R.string.exp_frequency), getResources().getString(R.string.unit_Hz), "f"));
        resource.put("v_tangential", new FormulaInfo(getResources().getString(R.string.exp_tangential_velocity), getResources().getString(R.string.unit_m_s), "\\vec v"));
        resource.put("r", new FormulaInfo(getResources().getString(R.string.exp_radius), getResources().getString(R.string.unit_m), "r"));
        resource.put("U_p", new FormulaInfo(getResources().getString(R.string.exp_voltage_primary), getResources().getString(R.string.unit_V), "U_p"));
        resource.put("U_s", new FormulaInfo(getResources().getString(R.string.exp_voltage_secondary), getResources().getString(R.string.unit_V), "U_s"));
        resource.put("I_p", new FormulaInfo(getResources().getString(R.string.exp_amperage_primary), getResources().getString(R.string.unit_A), "I_p"));
        resource.put("I_s", new FormulaInfo(getResources().getString(R.string.exp_amperage_secondary), getResources().getString(R.string.unit_A), "I_s"));
        resource.put("n_p", new FormulaInfo(getResources().getString(R.string.exp_winding_primary), getResources().getString(R.string.no_unit), "n_p"));
        resource.put("n_s", new FormulaInfo(getResources().getString(R.string.exp_winding_secondary), getResources().getString(R.string.no_unit), "n_s"));
        resource.put("F_L", new FormulaInfo(getResources().getString(R.string.exp_lorentz_force), getResources().getString(R.string.unit_N), "\\vec F_L"));
        resource.put("F_el", new FormulaInfo(getResources().getString(R.string.exp_electrical_force), getResources().getString(R.string.unit_N), "\\vec F_{el}"));
        resource.put("B", new FormulaInfo(getResources().getString(R.string.exp_magnetic_flux_density), getResources().getString(R.string.unit_T), "\\vec B"));
        resource.put("d", new FormulaInfo(getResources().getString(R.string.exp_capacitor_plate_distance), getResources().getString(R.string.unit_m), "d"));
        resource.put("l", new FormulaInfo(getResources().getString(R.string.exp_length_leiterstueck), getResources().getString(R.string.unit_m), "l"));
        resource.put("U_ind", new FormulaInfo(getResources().getString(R.string.exp_induction_voltage), getResources().getString(R.string.unit_V), "U_{ind}"));
        resource.put("q", new FormulaInfo(getResources().getString(R.string.exp_charge), getResources().getString(R.string.unit_C), "q"));
        resource.put("v_L", new FormulaInfo(getResources().getString(R.string.exp_velocity), getResources().getString(R.string.unit_m_s), "\\vec v_l"));
        resource.put("v_U", new FormulaInfo(getResources().getString(R.string.exp_velocity), getResources().getString(R.string.unit_m_s), "\\vec v_u"));
        resource.put("R", new FormulaInfo(getResources().getString(R.string.exp_radius_inductor), getResources().getString(R.string.unit_m), "R"));
        resource.put("U_acc", new FormulaInfo(getResources().getString(R.string.exp_acceleration_voltage), getResources().getString(R.string.unit_V), "U"));
        resource.put("n", new FormulaInfo(getResources().getString(R.string.exp_winding), getResources().getString(R.string.no_unit), "n"));
        resource.put("I", new FormulaInfo(getResources().getString(R.string.exp_amperage_inductor), getResources().getString(R.string.unit_A), "I"));
        resource.put("A", new FormulaInfo(getResources().getString(R.string.exp_area), getResources().getString(R.string.unit_m_2), "\\vec A"));
        resource.put("Phi", new FormulaInfo(getResources().getString(R.string.exp_magnetic_flux), getResources().getString(R.string.unit_V_s), "\\Phi"));
        resource.put("lambda", new FormulaInfo(getResources().getString(R.string.exp_wavelength), getResources().getString(R.string.unit_m), "\\lambda"));
        resource.put("lambda_min", new FormulaInfo(getResources().getString(R.string.exp_wavelength_min), getResources().getString(R.string.unit_m), "\\lambda_{min}"));
        resource.put("E_p", new FormulaInfo(getResources().getString(R.string.exp_energy_photon), getResources().getString(R.string.unit_J), "E_p"));
        resource.put("E_e", new FormulaInfo(getResources().getString(R.string.exp_energy_of_released_electron), getResources().getString(R.string.unit_J), "E_e"));
        resource.put("W_A", new FormulaInfo(getResources().getString(R.string.exp_work_function), getResources().getString(R.string.unit_J), "W_A"));
        resource.put("U_e", new FormulaInfo(getResources().getString(R.string.exp_voltage_electron), getResources().getString(R.string.unit_V), "U_e"));
        resource.put("U_V", new FormulaInfo(getResources().getString(R.string.exp_voltage_source), getResources().getString(R.string.unit_V), "U_V"));
        resource.put("v_0", new FormulaInfo(getResources().getString(R.string.exp_initial_velocity), getResources().getString(R.string.unit_m_s), "\\vec v_0"));
        resource.put("alpha", new FormulaInfo(getResources().getString(R.string.exp_angle), getResources().getString(R.string.unit_degree), "\\alpha"));
        resource.put("t_total", new FormulaInfo(getResources().getString(R.string.exp_duration), getResources().getString(R.string.unit_s), "t_{Total}"));
        resource.put("x_R", new FormulaInfo(getResources().getString(R.string.exp_range), getResources().getString(R.string.unit_m), "x_R"));
        resource.put("v_x", new FormulaInfo(getResources().getString(R.string.exp_velocity_x), getResources().getString(R.string.unit_m_s), "\\vec v_x"));
        resource.put("v_y_t", new FormulaInfo(getResources().getString(R.string.exp_velocity_y), getResources().getString(R.string.unit_m_s), "\\vec v_y(t)"));
        resource.put("v_speed", new FormulaInfo(getResources().getString(R.string.exp_speed_v), getResources().getString(R.string.unit_m_s), "\\vec v"));
        resource.put("y_max", new FormulaInfo(getResources().getString(R.string.exp_max_height), getResources().getString(R.string.unit_m), "y_{Max}"));
        resource.put("p_1_previous", new FormulaInfo(getResources().getString(R.string.name_momentum), getResources().getString(R.string.unit_N_s), "\\vec p_1"));
        resource.put("p_2_previous", new FormulaInfo(getResources().getString(R.string.name_momentum), getResources().getString(R.string.unit_N_s), "\\vec p_2"));
        resource.put("p_1_later", new FormulaInfo(getResources().getString(R.string.name_momentum), getResources().getString(R.string.unit_N_s), "\\vec p_1'"));
        resource.put("p_2_later", new FormulaInfo(getResources().getString(R.string.name_momentum), getResources().getString(R.string.unit_N_s), "\\vec p_2'"));
        resource.put("v_1_previous", new FormulaInfo(getResources().getString(R.string.exp_velocity), getResources().getString(R.string.unit_m_s), "\\vec v_1"));
        resource.put("v_2_previous", new FormulaInfo(getResources().getString(R.string.exp_velocity), getResources().getString(R.string.unit_m_s), "\\vec v_2"));
        resource.put("v_1_later", new FormulaInfo(getResources().getString(R.string.exp_new_velocity_long), getResources().getString(R.string.unit_m_s), "\\vec v_1'"));
        resource.put("v_2_later", new FormulaInfo(getResources().getString(R.string.exp_new_velocity_long), getResources().getString(R.string.unit_m_s), "\\vec v_2'"));
        resource.put("v_later", new FormulaInfo(getResources().getString(R.string.exp_new_velocity_long), getResources().getString(R.string.unit_m_s), "\\vec v'"));
        resource.put("E", new FormulaInfo(getResources().getString(R.string.exp_internal_energy), getResources().getString(R.string.unit_J), "\\Delta E"));
        resource.put("m_1", new FormulaInfo(getResources().getString(R.string.exp_mass), getResources().getString(R.string.unit_kg), "m_1"));
        resource.put("m_2", new FormulaInfo(getResources().getString(R.string.exp_mass), getResources().getString(R.string.unit_kg), "m_2"));
        resource.put("phaseI", new FormulaInfo(getResources().getString(R.string.exp_phase), getResources().getString(R.string.unit_rad), "\\phi_1"));
        resource.put("phaseII", new FormulaInfo(getResources().getString(R.string.exp_phase), getResources().getString(R.string.unit_rad), "\\phi_2"));
        resource.put("W_t", new FormulaInfo(getResources().getString(R.string.exp_interference), getResources().getString(R.string.no_unit), "W(t)"));
        resource.put("g", new FormulaInfo(getResources().getString(R.string.exp_netzgitterabstand), getResources().getString(R.string.unit_m), "g"));
        resource.put("d_k", new FormulaInfo(getResources().getString(R.string.exp_distance_maxima_k), getResources().getString(R.string.unit_m), "d_k"));
        resource.put("l_screen", new FormulaInfo(getResources().getString(R.string.exp_distance_to_screen), getResources().getString(R.string.unit_m), "l"));
        resource.put("k", new FormulaInfo("k", getResources().getString(R.string.no_unit), "k"));
        resource.put("p", new FormulaInfo(getResources().getString(R.string.name_momentum), getResources().getString(R.string.unit_N_s), "\\vec p"));
        resource.put("V", new FormulaInfo(getResources().getString(R.string.exp_volume_sphere), getResources().getString(R.string.unit_m_3), "V"));
        resource.put("F_G", new FormulaInfo(getResources().getString(R.string.exp_force_weight), getResources().getString(R.string.unit_N), "\\vec F_{G}"));
        resource.put("F_R", new FormulaInfo(getResources().getString(R.string.exp_stokes_law), getResources().getString(R.string.unit_N), "\\vec F_{R}"));
        resource.put("U", new FormulaInfo(getResources().getString(R.string.exp_voltage), getResources().getString(R.string.unit_V), "U"));
        resource.put("v_fall", new FormulaInfo(getResources().getString(R.string.exp_speed_of_fall), getResources().getString(R.string.unit_m_s), "\\vec v"));

        // Keep only the quantities of the current experiment
        Map<String, FormulaInfo> infos = new HashMap<>(7);
        for (String s : order) {
            infos.put(s, resource.get(s));
        }
        this.formulaInfos = infos;

        // Create FormulaCard for each physical quantity
        if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.LOLLIPOP) {
            // Fallback text for old Android versions
            TextView fallbackText = new TextView(this);
            fallbackText.setText("Please upgrade your Android Version to Marshmallow (Android 6) or above.");
            formulaGrid.addView(fallbackText);
        } else {
            for (String str : order) {
                FormulaCard card;
                // Wraps each LaTeX symbol in $$ delimiters, for example "$$\vec v$$"; the text
                // size passed is the cardWidth value derived above.
                card = this.createFormulaCard(density, cardWidth, str, ExpressionJoiner.join(HtmlUtils.newBuilder("$$"), formulaInfos.get(str).latex, "$$"));
                formulaGrid.addView(card);
            }
        }

        // Value input through formula cards
        this.gestureDetector = new GestureDetector(this, new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onDoubleTap(MotionEvent event) {
                // touchedView is set by onTouch just before the event is passed here, so its
                // parent is the card that was touched.
                View touchedView = Calculator.this.touchedView;
                if (touchedView.getParent() instanceof FormulaCard) {
                    // A double tap makes that card's variable the unknown to solve for.
                    Calculator.this.selectCard((FormulaCard) touchedView.getParent());
                }
                return super.onDoubleTap(event);
            }

            @Override
            public boolean onSingleTapConfirmed(MotionEvent event) {
                View touchedView = Calculator.this.touchedView;
                if (touchedView.getParent() instanceof FormulaCard) {
                    FormulaCard formulaCard = (FormulaCard) touchedView.getParent();
                    String internalRepresentation = formulaCard.getInternalRepresentation();
                    // A confirmed single tap opens the value dialog described with the quantity's
                    // localized name.
                    Calculator.this.showValueDialog(formulaInfos.get(internalRepresentation).name, internalRepresentation, formulaCard);
                }
                return super.onSingleTapConfirmed(event);
            }
        });

        // Entered values
        this.enteredValuesLayout = findViewById(R.id.layout_entered_values);

        if (savedInstanceState != null) {
            // Value cards are not saved in the bundle; they are rebuilt below from the restored
            // values.
            this.valueCards = new HashMap<>(5);
            // Restore entered values
            this.enteredValues = (Map<String, BigDecimal>) savedInstanceState.getSerializable("entered_values");
            // Restore target var
            this.targetVar = savedInstanceState.getString("target_var", null);

            // Replays each saved value through addEnteredValue, which recreates its value card and
            // colors its formula card; this.dialog is still null here and firstRun is still false,
            // so no dialog is dismissed and no next button appears during the replay.
            for (Map.Entry<String, BigDecimal> values : this.enteredValues.entrySet()) {
                String key = values.getKey();
                BigDecimal value = values.getValue();
                this.addEnteredValue(value, formulaInfos.get(key).name, key, formulaInfos.get(key).unit, findCard(key));
            }

            // Runs after the replay; an empty string is treated the same as no target.
            if (this.targetVar != null && !this.targetVar.isEmpty()) {
                int selectedColor = ContextCompat.getColor(this, R.color.blue_card_color);
                setCardColor(findCard(this.targetVar), selectedColor);
            }
        } else {
            this.valueCards = new HashMap<>(5);
            this.enteredValues = new HashMap<>();
            this.targetVar = null;
        }

        // Introduction for beginners
        this.preferences = PreferenceManager.getDefaultSharedPreferences(this);
        this.firstRun = preferences.getBoolean("FirstRun_Calculator", true);

        // The introduction listener is attached only on the first run and on API level 23 or
        // higher.
        if (firstRun && Build.VERSION.SDK_INT >= Build.VERSION_CODES.M)
            formulaGrid.getViewTreeObserver().addOnGlobalLayoutListener(new FirstRunLayoutListener(this));
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        // HashMap is Serializable, so the map goes into the bundle under the same key onCreate
        // reads back.
        outState.putSerializable("entered_values", (Serializable) this.enteredValues);
        outState.putString("target_var", this.targetVar);

        super.onSaveInstanceState(outState);
    }

    @Override
    public boolean onSupportNavigateUp() {
        // The up arrow in the action bar behaves exactly like the back button.
        onBackPressed();
        return true;
    }

    @Override
    // Responsible for input and deletion of variable values
    public boolean onTouch(View view, MotionEvent event) {
        // Stored before anything else so the gesture callbacks and the release branch can read it.
        touchedView = view;
        // Formula views inside grid cards go to the gesture detector; any other view arriving here
        // is cast to a value view whose parent is a CardWidget, as built by addEnteredValue.
        if (view.getParent() instanceof FormulaCard)
            gestureDetector.onTouchEvent(event);
        else {
            CardWidget enteredValueCard = (CardWidget) view.getParent();
            ScrollView sv = findViewById(R.id.calculator_scrollview);

            switch (event.getAction()) {
                case MotionEvent.ACTION_DOWN:
                    // Disable parent scrollview
                    sv.requestDisallowInterceptTouchEvent(true);

                    // Remember original position
                    originX = enteredValueCard.getLeft();
                    originY = enteredValueCard.getTop();

                    // Remember position to drag child
                    dragOffsetX = enteredValueCard.getX() - event.getRawX();
                    // Example: a card at x 30 touched at raw x 200 gives dragOffsetX = -170, so
                    // during the drag the card sits at rawX - 170.
                    dragOffsetY = enteredValueCard.getY() - event.getRawY();

                    Log.e("TAG", HtmlUtils.newBuilder("dY: ").append(dragOffsetY).append(" dX: ").append(dragOffsetX).toString());
                    break;

                case MotionEvent.ACTION_MOVE:
                    // Distances from the origin in pixels; a move of at least 100 px vertically
                    // with at most 75 px sideways counts as scrolling rather than swiping.
                    float deltaY = Math.abs((event.getRawY() + dragOffsetY) - originY);
                    float deltaX = Math.abs((event.getRawX() + dragOffsetX) - originX);
                    final boolean isScroll = deltaY >= 100 && deltaX <= 75;
                    if (isScroll) {
                        // Hands the gesture back to the ScrollView, so a vertical move scrolls the
                        // list even though it started on a value card.
                        sv.requestDisallowInterceptTouchEvent(false);
                    }

                    // Only the x coordinate follows the finger, and the zero duration moves the
                    // card at once on each move event.
                    enteredValueCard.animate()
                    .x(event.getRawX() + this.dragOffsetX)
                    .setDuration(0)
                    .start();
                    break;

                case MotionEvent.ACTION_UP:
                case MotionEvent.ACTION_CANCEL:
                    // Released more than 300 px right of the origin reopens the value dialog.
                    // Continuing the example, raw x 560 puts the card at 560 - 170 = 390, which is
                    // 360 px right of 30.
                    if ((event.getRawX() + this.dragOffsetX) - this.originX > 300) {
                        enteredValueCard = (CardWidget) this.touchedView.getParent();
                        // Recovers the variable key by searching valueCards for this card
                        // instance.
                        String internalRepresentation = this.getKeyByValue(this.valueCards, enteredValueCard);

                        this.showValueDialog(formulaInfos.get(internalRepresentation).name, internalRepresentation, this.findCard(internalRepresentation));
                    } else if (this.originX - (event.getRawX() + this.dragOffsetX) > 300) {
                        enteredValueCard = (CardWidget) this.touchedView.getParent();

                        // Ask user if entered value should be deleted
                        new AlertDialog.Builder(Calculator.this)
                                .setTitle(getResources().getString(R.string.calc_delete_value))
                                .setPositiveButton(android.R.string.yes, new DeleteValueListener(Calculator.this, enteredValueCard))
                                .setNegativeButton(android.R.string.no, null)
                                .show();
                    }
                    // Each release or cancel, including short drags, snaps the card back to its
                    // original x.
                    enteredValueCard.animate().x(this.originX).setDuration(0).start();

                    break;

                default:
                    // Other actions are reported as not handled.
                    return false;
            }
        }
        return true;
    }

    /**
     * Represent value in engineering notation
     *
     * @return Value in engineering notation
     */
    public final String formatEngineering(BigDecimal value) {
        // Engineering notation keeps the exponent a multiple of three: 1.602E-19 becomes
        // "160.2E-21", rewritten below to "160.2 ⋅10^{-21}" for the formula renderer. A positive
        // exponent keeps its sign, as in "15 ⋅10^{+6}", and a value with no exponent, such as 2.5,
        // passes through unchanged.
        String eng = value.toEngineeringString();

        if (eng.contains("E"))
            eng = eng.replace("E", " \u22c510^{").concat("}");

        return eng;
    }

    /**
     * Find formula card of variable
     * @param internalRepresentation Key of variable
     * @return Find formula card or null
     */
    public final FormulaCard findCard(String internalRepresentation) {
        // Scans the grid children in order and casts each to FormulaCard; a null key matches
        // nothing because equals(null) is false, so the result is null.
        GridLayout grid = findViewById(R.id.calc_gridlayout_formula_card_view);
        int amount = grid.getChildCount();
        for (int i = 0; i < amount; i++) {
            FormulaCard card = (FormulaCard) grid.getChildAt(i);
            if (card.getInternalRepresentation().equals(internalRepresentation))
                return card;
        }

        return null;
    }

    /**
     * Removes the specified entered value card and its value
     * and returns the formula card's color to default value
     *
     * @param enteredValueCard Entered value card to remove
     * @param internalRepresentation Key of the variable
     */
    public final void removeValue(CardWidget enteredValueCard, String internalRepresentation) {
        // Both maps and the layout are updated together so valueCards, enteredValues and the shown
        // value cards stay in step.
        this.valueCards.remove(internalRepresentation);
        FormulaCard card = findCard(internalRepresentation);
        // White is the unfilled color that createFormulaCard gives every new card.
        setCardColor(card, ContextCompat.getColor(this, R.color.white_color));

        this.enteredValues.remove(internalRepresentation);
        this.enteredValuesLayout.removeView(enteredValueCard);

        // If no values are shown anymore, hide the label and buttons
        if (this.enteredValuesLayout.getChildCount() == 0)
            this.setControlsHidden(true);
    }

    /**
     * Selects the formula card as the variable to calculate
     *
     * @param card FormulaCard to be selected
     */
    public final void selectCard(FormulaCard card) {
        // If there is alr a var.
        FormulaCard previousCard = findCard(this.targetVar);
        this.targetVar = card.getInternalRepresentation();
        if (previousCard != null) {
            // The old target goes back to white unless it carries the active color of an entered
            // value.
            if (previousCard.getColorID() != ContextCompat.getColor(this, R.color.active_card_color))
                setCardColor(previousCard, ContextCompat.getColor(this, R.color.white_color));

            removeValue(this.valueCards.get(targetVar), targetVar);
        }

        // Remove selected var from valueCards
        String expr = card.getInternalRepresentation();
        // Clears any value already entered for the newly chosen variable, since the target is the
        // unknown; removeValue paints the card white before it is turned to the selection color
        // below.
        removeValue(this.valueCards.get(expr), expr);

        int selectedColor = ContextCompat.getColor(this, R.color.blue_card_color);
        setCardColor(card, selectedColor);

        // Show the next button if it isn't already visible
        if (firstRun) {
            Button nextButton = findViewById(R.id.btn_next);
            if (nextButton != null) {
                nextButton.setVisibility(View.VISIBLE);
                nextButton.setOnClickListener(this);
            }
        }
    }

    /**
     * Create new dialog to enter value for clicked FormulaCard
     *
     * @param description Description for input
     * @param expr Key of the variable
     * @param card FormulaCard which was clicked
     */
    public final void showValueDialog(String description, String expr, FormulaCard card) {
        // Prevent multiple dialogs from opening
        if ((dialog != null && dialog.isShowing()) || isFinishing())
            return;

        // The title is the quantity's unit with a leading space; the description goes into the
        // dialog's own description text view.
        String title = HtmlUtils.newBuilder(" ").append(this.formulaInfos.get(expr).unit).toString();
        ValueInputDialog inputDialog = new ValueInputDialog(Calculator.this, R.style.MyAlertDialogThemeForCalc, title, this.color);
        ((TextView) inputDialog.dialogView.findViewById(R.id.calc_input_description)).setText(description);
        inputDialog.description = description;
        inputDialog.expr = expr;
        inputDialog.card = card;
        // The dialog reports back through this host; storing the shown dialog lets addEnteredValue
        // dismiss it and the guard above detect it.
        inputDialog.host = Calculator.this;
        this.dialog = inputDialog.show();
    }

    /**
     * Find key by value in {@link Map map}
     *
     * @param map Map used for the search
     * @param value Value for which the corresponding key should be found
     * @param <T> Type of key
     * @param <E> Type of value
     * @return Key which fits the value
     */
    public final <T, E> T getKeyByValue(Map<T, E> map, E value) {
        // Linear search using Objects.equals; with duplicate values the first key in iteration
        // order wins, and null comes back when nothing matches.
        for (Map.Entry<T, E> entry : map.entrySet()) {
            if (Objects.equals(value, entry.getValue()))
                return entry.getKey();
        }
        return null;
    }

    /**
     * Builds a {@link Transition transition} for the given views
     * @param start Start view
     * @param end End view
     * @return Defined transition
     */
    public final Transition buildTransition(View start, View end) {
        // Sets the end view as target and the start view as source, with fixed timing and path
        // settings passed through as given.
        Transition.Builder builder = new Transition.Builder();
        builder.setTarget(end);

        TransitionSpec spec = new TransitionSpec(150.0F, 0L, null, 6);
        builder.setInterpolator(spec);

        TransitionPath path = new TransitionPath(150.0F, 250.0F, -1);
        builder.setPath(path);

        builder.setSource(start);
        return builder.build();
    }

    /**
     * Hides or shows the entered values label and calculate/reset buttons
     *
     * @param hidden Whether the UI items should be hidden or shown
     */
    public final void setControlsHidden(boolean hidden) {
        TextView values = findViewById(R.id.entered_values_textView);
        Button calcBtn = findViewById(R.id.calculate_button);
        Button resetBtn = findViewById(R.id.reset_button);

        // INVISIBLE rather than GONE keeps the space reserved, so the layout does not shift when
        // the first value is added or the last one removed.
        values.setVisibility((hidden) ? View.INVISIBLE : View.VISIBLE);
        calcBtn.setVisibility((hidden) ? View.INVISIBLE : View.VISIBLE);
        resetBtn.setVisibility((hidden) ? View.INVISIBLE : View.VISIBLE);
    }

    /**
     * Adds a new value to the value cards or replaces the shown value
     *
     * @param value Entered value to be displayed on top
     * @param description Value's description
     * @param expr Key of the variable
     * @param unit Unit of variable
     * @param card FormulaCard of the variable
     */
    public void addEnteredValue(BigDecimal value, String description, String expr, String unit, FormulaCard card) {
        // Rejects a zero acceleration in the a ≠ 0 mode of the acceleration experiment;
        // doubleValue() == 0 matches zero at any scale, such as 0.00.
        if (this.callingActivity.equals("beschleunigung.MainBeschleunigung") && !this.toggled && value.doubleValue() == 0 && expr.equals("a")) {
            // Don't allow a = 0 when a != 0 is activated
            new AlertDialog.Builder(this)
                    .setTitle("Invalid value")
                    .setMessage("You are currently in the mode a \u2260 0 m/s\u00b2, but have selected a = 0 m/s\u00b2." +
                            " \nPlease toggle into the other mode by pressing the upper (green) rectangle button.")
                    .setPositiveButton(android.R.string.ok, null)
                    .setIcon(android.R.drawable.ic_dialog_alert).show();
            // Closes the input dialog and leaves the maps and cards unchanged.
            this.dialog.dismiss();
            return;
        }

        // An existing card for this key is reused and emptied, so entering a value twice replaces
        // it instead of adding a second card.
        CardWidget layout = this.valueCards.get(expr);

        if (layout == null) { // New card
            // Add a formula card
            layout = new CardWidget(Calculator.this);
            layout.setRadius(8);
            layout.setCardElevation(8);

            LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            DisplayMetrics metrics = new DisplayMetrics();
            getWindowManager().getDefaultDisplay().getMetrics(metrics);
            // Margins of 10 dp on the left, right and bottom, for example 26 px at density 2.625.
            int marginInDp = dpToPx(10, metrics.density);
            layoutParams.setMargins(marginInDp, 0, marginInDp, marginInDp);
            layout.setLayoutParams(layoutParams);
            // The first value card reveals the label and buttons that removeValue and reset hide.
            this.setControlsHidden(false);
            this.enteredValuesLayout.addView(layout);
        } else
            layout.removeAllViews();

        // Add text as formula view
        FormulaView valueView = createFormulaText(description + "$$" + this.formulaInfos.get(expr).latex + " = " + formatEngineering(value) + " " + unit + "$$");
        layout.addView(valueView);

        int activeCardColor = ContextCompat.getColor(this, R.color.active_card_color);
        // The active color marks cards that hold a value; selectCard compares against it to decide
        // whether to whiten the previous target.
        setCardColor(card, activeCardColor);

        // A variable with a known value cannot be the unknown, so the target is cleared.
        if (this.targetVar != null && this.targetVar.equals(expr))
            this.targetVar = null;

        // Update hashmaps
        this.enteredValues.put(expr, value);
        this.valueCards.put(expr, layout);

        // Dismiss dialog
        if (this.dialog != null)
            this.dialog.dismiss();

        // Show the next button of the introduction once
        if (firstRun && !nextButtonShown) {
            Button nextButton = findViewById(R.id.btn_next);
            if (nextButton != null) {
                nextButton.setVisibility(View.VISIBLE);
                nextButton.setOnClickListener(this);
                this.nextButtonShown = true;
            } else
                return;
        }
    }

    /**
     * Called from CalculationTask on its executor thread, either with the solver output and
     * success true, or with all nulls and success false; it builds the result text and starts
     * CalculatorResult.
     */
    public void showResult(BigDecimal result, LinkedHashSet<Formula> usedFormulas,
                           LinkedHashSet<String> missingVariables, boolean success) {
        String finalText;
        final int roundPlace = 16;
        String[] formulaNames = null;
        boolean showResultFormulas = false;

        if (result != null) {
            // Rounds to 16 significant digits, so tiny values such as 1.602E-19 keep their digits.
            if (this.callingActivity.equals("fotoeffekt.MainFotoeffekt") ||
                    this.callingActivity.equals("elektronenbeugung.MainElektronenbeugung") ||
                    this.callingActivity.equals("millikan.MainMillikan")) {
                // Add more decimal places for extremely small or large values
                BigDecimal roundResult = result.round(new MathContext(roundPlace, RoundingMode.HALF_UP));
                result = roundResult.stripTrailingZeros();
            } else {
                // Example: 0.12345678901234567 becomes 0.1234567890123457 at 16 digits.
                // stripTrailingZeros then turns a result like 2.5000000000000000 into 2.5.
                result = result.round(new MathContext(roundPlace, RoundingMode.HALF_UP));
                result = result.stripTrailingZeros();
            }
        }

        // Failure takes priority over any value: the text is the invalid-operation string.
        if (!success) {
            finalText = getString(R.string.calculator_invalid_operation);
        } else {
            // A successful run without a value lists the symbols of the variables that could not
            // be determined, each followed by a separator.
            if (result == null) {
                StringBuilder message = new StringBuilder(getString(R.string.calculator_variables_not_calculated));
                for (String var : missingVariables) {
                    message.append(this.formulaInfos.get(var).latex);
                    message.append(",\\ ");
                }

                // Trim last ",\\ "
                if (!missingVariables.isEmpty()) message.delete(message.length() - 3, message.length());
                message.append("$$");

                finalText = message.toString();
            } else {
                String endResult = this.formatEngineering(result);
                // Uses targetVar as it stands when the result arrives; the symbol and unit come
                // from formulaInfos.
                String requiredVariable = this.formulaInfos.get(this.targetVar).latex;
                String unit = this.formulaInfos.get(this.targetVar).unit;

                // Joined as title, $$, symbol, " = ", formatted value, unit and closing $$.
                finalText = StringFormatter.join(
                        new StringBuilder(getString(R.string.calc_actionbar_title_result)).append("$$").append(requiredVariable),
                        " = ",
                        endResult,
                        unit,
                        "$$");
            }
        }

        // Copies the formula names in the solver's insertion order, which LinkedHashSet preserves;
        // stays null on failure.
        if (usedFormulas != null) {
            formulaNames = new String[usedFormulas.size()];
            int i = 0;
            Iterator<Formula> iter = usedFormulas.iterator();
            while (iter.hasNext()) {
                formulaNames[i] = iter.next().name;
                i++;
            }
        }

        // NaN stands for no numeric result, and showResultFormulas is true only when a value
        // exists.
        double resultValue = (result != null) ? result.doubleValue() : Double.NaN;
        if (result != null)
            showResultFormulas = true;

        Intent toCalculatorResult = new Intent(this, CalculatorResult.class)
                .putExtra("resultText", finalText)
                .putExtra("resultValue", resultValue)
                .putExtra("callingActivity", this.callingActivity)
                .putExtra("resultFormulas", formulaNames)
                .putExtra("showResultFormulas", showResultFormulas)
                .setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);

        startActivity(toCalculatorResult);
    }

    /**
     * Create card which represents a physical variable.
     *
     * @param displayDensity Current device density
     * @param textSize Text size (font size) of card content
     * @param internalRepresentation Key of the variable
     * @param displayText Text to display in formula view
     * @return Newly created FormulaCard
     */
    @SuppressLint("ClickableViewAccessibility")
    public final FormulaCard createFormulaCard(float displayDensity, int textSize, String internalRepresentation, String displayText) {
        // Create FormulaCard
        FormulaCard card = new FormulaCard(Calculator.this);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            GridLayout.LayoutParams layoutParams = new GridLayout.LayoutParams();
            // Weight 1 on both specs together with width 0 below lets the grid share each row's
            // width evenly among the columns set in onCreate.
            layoutParams.rowSpec = GridLayout.spec(GridLayout.UNDEFINED, 1f);
            layoutParams.columnSpec = GridLayout.spec(GridLayout.UNDEFINED, 1f);
            card.setLayoutParams(layoutParams);

            // Re-reads the parameters just set to adjust width and margins: 10 dp below and 5 dp
            // on each side.
            ViewGroup.MarginLayoutParams marginLayoutParams = (ViewGroup.MarginLayoutParams) card.getLayoutParams();
            marginLayoutParams.width = 0;
            marginLayoutParams.bottomMargin = dpToPx(10, displayDensity);
            marginLayoutParams.leftMargin = dpToPx(5, displayDensity);
            marginLayoutParams.rightMargin = dpToPx(5, displayDensity);
            card.setLayoutParams(marginLayoutParams);
        }

        card.setForegroundGravity(Gravity.CENTER);
        card.setCardElevation(dpToPx(4, displayDensity));
        card.setRadius(dpToPx(65, displayDensity));
        // The key stored on the card lets findCard, the gesture callbacks and selectCard map the
        // card back to its variable.
        card.setInternalRepresentation(internalRepresentation);

        int defaultColor = ContextCompat.getColor(this, R.color.white_color);
        // Each card starts white; setCardColor later switches it between white, active and
        // selected colors.
        card.setColorID(defaultColor);

        FormulaView formulaView = new FormulaView(this);
        formulaView.setTextSize(textSize);
        // Touches land on the inner view, not the card, which is why onTouch and the gesture
        // callbacks look at the view's parent.
        formulaView.setOnTouchListener(Calculator.this);
        formulaView.setDisplayText(displayText);
        // Only explicit night mode turns the text white; any other mode keeps the default text
        // color.
        int currentNightMode = this.getResources().getConfiguration().uiMode & Configuration.UI_MODE_NIGHT_MASK;
        switch (currentNightMode) {
            case Configuration.UI_MODE_NIGHT_NO:
                // Night mode is not active, we're using the light theme
                break;
            case Configuration.UI_MODE_NIGHT_YES:
                // Night mode is active, we're using dark theme
                formulaView.setTextColor(Color.WHITE);
                break;
        }
        formulaView.setViewBackgroundColor(defaultColor);

        // Fill formula card
        card.addView(formulaView);
        return card;
    }

    // Handles the calculate, reset, toggle and next buttons
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.calculate_button:
                // Nothing is solved without a chosen unknown; a toast explains this instead.
                if (this.targetVar == null) {
                    Toast.makeText(Calculator.this, getString(R.string.calculator_no_target_var), Toast.LENGTH_LONG).show();
                    return;
                }

                // The progress bar is hidden again in onPause, for example when CalculatorResult
                // opens on top.
                findViewById(R.id.progressBar).setVisibility(View.VISIBLE);
                CalculationTask calcTask = new CalculationTask(Calculator.this);

                // Each click creates a new single-thread executor, so repeated clicks can run
                // calculations concurrently. Its thread ends once the calculation is done.
                ExecutorService exec = Executors.newSingleThreadExecutor();
                exec.execute(calcTask);
                exec.shutdown();
                break;

            case R.id.reset_button:
                // Reset clears valueCards, all value views, enteredValues and the target, and
                // whitens every grid card.
                this.valueCards.clear();

                GridLayout grid = findViewById(R.id.calc_gridlayout_formula_card_view);
                int gridCount = grid.getChildCount();
                for (int i = 0; i < gridCount; i++) {
                    FormulaCard child = (FormulaCard) grid.getChildAt(i);
                    setCardColor(child, ContextCompat.getColor(this, R.color.white_color));
                }

                // The loop above has already whitened the target's card as well.
                FormulaCard resetCard = findCard(this.targetVar);
                if (resetCard != null)
                    setCardColor(resetCard, ContextCompat.getColor(this, R.color.white_color));

                LinearLayout enteredValues = findViewById(R.id.layout_entered_values);
                enteredValues.removeAllViews();
                this.targetVar = null;
                this.enteredValues.clear();

                this.setControlsHidden(true);
                break;

            case R.id.calc_toggleButton:
                ToggleButton tb = (ToggleButton) v;
                // Reads the mode from the text the button shows after the click; a fresh
                // Calculator starts with it and this one finishes, so entered values are not
                // carried into the new mode.
                final boolean isChecked = tb.getText() == tb.getTextOn();

                Intent intent = new Intent(Calculator.this, Calculator.class);
                intent.putExtra("toggle", isChecked);
                // The package prefix stripped in onCreate is put back so the new instance can
                // strip it again.
                intent.putExtra("calling_activity", HtmlUtils.newBuilder("com.branobex.physicsapp.").append(this.callingActivity).toString());
                startActivity(intent);
                overridePendingTransition(R.anim.slide_buttom, R.anim.slide_up);
                finish();
                return;

            case R.id.btn_next:
                // Advances the introduction by one step.
                this.stepper.setValue(this.stepper.value + 1);
                break;
        }
    }

    @Override
    public void onConfigurationChanged(@NonNull Configuration newConfig) {
        super.onConfigurationChanged(newConfig);

        // Calls LanguageHelper.setLocale again after the configuration change; its return value is
        // not used here.
        LanguageHelper.setLocale(this);
    }

    /**
     * Converts density independent pixels to pixels
     *
     * @param pixels Amount of dp (density pixels) to convert
     * @param displayDensity Current device display density
     * @return Converted pixel value
     */
    public final int dpToPx(int pixels, float displayDensity) {
        // Adds 0.5 before truncating to round to the nearest pixel: 10 dp at density 2.625 is
        // 26.25 + 0.5 = 26.75, giving 26 px, and at density 3 it gives 30 px.
        return (int) ((pixels * displayDensity) + 0.5f);
    }

    /**
     * Sets the color of the formula card and its inner text view.
     *
     * @param card FormulaCard to be selected
     * @param color New color
     */
    public final void setCardColor(FormulaCard card, int color) {
        // The color id set here is what selectCard compares; the FormulaView is taken as the
        // card's first child, which is where createFormulaCard adds it.
        card.setColorID(color);
        FormulaView formulaView = (FormulaView) card.getChildAt(0);
        formulaView.setViewBackgroundColor(color);
    }

    /**
     * Generates a single formula view with mathjax engine and colors the text, depending on the
     * theme and defines its text size.
     *
     * @param expression LaTeX expression check string
     * @return Newly created FormulaView
     */
    public final FormulaView createFormulaText(String expression) {
        // Used for the value cards in addEnteredValue and for the rendering check in onCreate,
        // always at 20 sp.
        FormulaView textView = new FormulaView(this);
        final int textSize = 20; // Text size in sp
        textView.setTextSize(textSize);
        textView.setDisplayText(expression);
        int currentNightMode = this.getResources().getConfiguration().uiMode & Configuration.UI_MODE_NIGHT_MASK;
        switch (currentNightMode) {
            case Configuration.UI_MODE_NIGHT_NO:
                // Night mode is not active, we're using the light theme
                break;
            case Configuration.UI_MODE_NIGHT_YES:
                // Night mode is active, we're using dark theme
                textView.setTextColor(Color.WHITE);
                break;
        }
        textView.setViewBackgroundColor(ContextCompat.getColor(this, R.color.white_color));
        // The touch listener lets onTouch drag the view once addEnteredValue has put it inside a
        // CardWidget.
        textView.setOnTouchListener(this);

        return textView;
    }

    @Override
    public void onPause() {
        super.onPause();

        // Hides the spinner shown by the calculate button whenever the activity leaves the
        // foreground.
        findViewById(R.id.progressBar).setVisibility(View.INVISIBLE);
    }

    /**
     * Runs one solve on an executor thread, reading the outer targetVar, enteredValues,
     * callingActivity and toggled fields when it runs, not when it was created.
     */
    public class CalculationTask implements Runnable {
        public ResultListener resultListener;

        public CalculationTask(ResultListener resultListener) {
            this.resultListener = resultListener;
        }

        @Override
        public void run() {
            Object[] result;

            try {
                // buildFormulas returns an array of the value, the used formulas and the missing
                // variables, in that order.
                result = new FormulaSolver(callingActivity, toggled).buildFormulas(targetVar, enteredValues);
            } catch (NumberFormatException | ArithmeticException | Expression.ExpressionException ex) {
                // Number-format, arithmetic and expression errors all produce the
                // invalid-operation result first, before anything is reported.
                resultListener.showResult(null, null, null, false);

                // Log the entered values to the crash reporter
                Context context = Calculator.this.getApplicationContext();
                FirebaseAnalytics.getInstance(context);
                AppContainer app = AppContainer.getInstance();
                app.ensureActive();
                CrashlyticsInstance crashlytics = app.components.get(CrashlyticsInstance.class);
                // The Crashlytics component is fetched from the app container; if it is absent,
                // requireNonNull throws a NullPointerException with this message.
                Objects.requireNonNull(crashlytics, "FirebaseCrashlytics component is not present.");
                android.preference.PreferenceManager.getDefaultSharedPreferences(context);
                // The log line lists each key=value entry of the entered values.
                String message = LogFormatter.format("E/Custom:",
                        "Exception While Calculating. Values:" + Arrays.toString(enteredValues.entrySet().toArray()));
                CrashCore core = crashlytics.core;
                // Log timestamps are relative to the core's start time.
                long timestamp = System.currentTimeMillis() - core.startTime;
                CrashController controller = core.controller;
                // Writing is queued on the controller's executor, so this thread does not wait for
                // it.
                controller.executor.submit(new CrashLogTask(controller, timestamp, message));

                // Record the exception
                Context logContext = Calculator.this.getApplicationContext();
                FirebaseAnalytics.getInstance(logContext);
                AppContainer logApp = AppContainer.getInstance();
                logApp.ensureActive();
                CrashlyticsInstance logCrashlytics = logApp.components.get(CrashlyticsInstance.class);
                Objects.requireNonNull(logCrashlytics, "FirebaseCrashlytics component is not present.");
                android.preference.PreferenceManager.getDefaultSharedPreferences(logContext);
                CrashController logController = logCrashlytics.core.controller;
                Thread thread = Thread.currentThread();
                long currentTimeMillis = System.currentTimeMillis();
                CrashExecutor executor = logController.executor;
                CrashHandlerTask handlerTask = new CrashHandlerTask(logController, currentTimeMillis, ex, thread);
                executor.submit(new CrashTask(executor, handlerTask));

                // Stops here so showResult is not called a second time with the failed result.
                return;
            }

            // The casts follow the array layout returned by buildFormulas.
            BigDecimal value = (BigDecimal) result[0];
            LinkedHashSet usedFormulas = (LinkedHashSet) result[1];
            LinkedHashSet missingVariables = (LinkedHashSet) result[2];
            resultListener.showResult(value, usedFormulas, missingVariables, true);
        }
    }
}
