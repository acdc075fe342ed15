/*
 * Shows a calculated result that arrives in intent extras as a card, with a copy-to-clipboard
 * button. When requested, it also lists the formulas used (paid build) or one tappable upgrade
 * card (free build). An interstitial ad may appear on entry, depending on a shared counter. A hint
 * about more solutions is shown only for some calling experiments, identified by the
 * "callingActivity" extra. The locale comes from LanguageHelper and is applied both when the
 * context is attached and after configuration changes.
 */
package com.branobex.physicsapp.calculator;

import android.content.ActivityNotFoundException;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;
import androidx.cardview.widget.CardView;
import androidx.core.content.ContextCompat;

import com.branobex.physicsapp.R;
import com.branobex.physicsapp.ui.MainActivity;

import unnamed.AdManager;
import unnamed.FormulaView;
import unnamed.LanguageHelper;

public class CalculatorResult extends AppCompatActivity implements View.OnClickListener {
    public static final int DEFAULT_VALUE = 0;
    /**
     * Read from the intent in onCreate and copied as text by onClick.
     */
    public double result;

    @Override
    public void attachBaseContext(Context base) {
        super.attachBaseContext(LanguageHelper.setLocale(base));
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The theme must be set before super.onCreate to apply to this activity's window.
        setTheme(R.style.AppTheme);
        super.onCreate(savedInstanceState);

        ActionBar actionBar = getSupportActionBar();
        actionBar.setDisplayHomeAsUpEnabled(true);
        setTitle(getResources().getString(R.string.calc_actionbar_title_result));

        /*
         show interstitial ad - not shown when app is firstRun
         */
        boolean isPaid = getResources().getBoolean(R.bool.isPaid);
        AdManager adManager = new AdManager(CalculatorResult.this, false);
        // When the counter modulo 7 is below 5 or above 5 it is incremented; at 5 the ad is shown
        // and this code leaves the counter as it is. For example, a counter of 12 gives 12 % 7 =
        // 5, so the ad shows.
        if(adManager.isInterstitialReady() && !MainActivity.firstRun){
            //only show the ad when the counter modulo 7 is 5, otherwise count up
            if((AdManager.adCounter % 7) == 5) {
                AdManager.interstitialAd.show(this);
            }else{
                AdManager.adCounter++;
            }
        }

        setContentView(R.layout.activity_calculator_result);

        //copy to clipboard button
        Button buttonToClipboard = findViewById(R.id.copy_to_clipboard_button);
        buttonToClipboard.setOnClickListener(this);

        //get data from intent
        Intent intent = getIntent();
        // With no extra the value is NaN, and the clipboard then receives "NaN".
        result = intent.getDoubleExtra("resultValue", Double.NaN);
        String calledFrom = intent.getStringExtra("callingActivity");
        if(calledFrom == null) calledFrom = "none";
        String resultText = intent.getStringExtra("resultText");
        if (resultText == null) resultText = "error_fetching_result. Please report to developer.";

        //get OutputText, styleIt and return a textView
        FrameLayout cardViewCalculatedResult = createResultCard();
        // createResultCard returns a CardView, which is a FrameLayout, so it can hold the formula
        // view.
        cardViewCalculatedResult.addView(createResultText(resultText));

        //get and add cardView for the calculated result to layout-linear-layout...
        ((LinearLayout)findViewById(R.id.layout_calculated_result)).addView(cardViewCalculatedResult);

        //give the upgrade to pro a little advertisement
        //result formulas in the paid version, a pro hint in the free version
        boolean showResultFormulas = intent.getBooleanExtra("showResultFormulas", true);
        // The extra defaults to true, so callers that omit it get the formulas section.
        if(showResultFormulas) {
            String[] resultFormulas;
            if (isPaid) {
                resultFormulas = intent.getStringArrayExtra("resultFormulas");
                if (resultFormulas == null)
                    resultFormulas = new String[]{"error_fetching_result_array. Please report to developer."};
            }else{
                resultFormulas = new String[]{getResources().getString(R.string.pro_feature_not_available)};
            }

            LinearLayout linearLayoutResultFormulas = findViewById(R.id.layout_used_formulas);
            for (int i = 0; i < resultFormulas.length; i++) {
                //build styled cardView
                FrameLayout frameCard = createResultCard();
                //copy resultFormulas from intent and add it to layout
                frameCard.addView(createResultText(resultFormulas[i]));
                //add resultFormula to linearLayoutResultFormulas
                linearLayoutResultFormulas.addView(frameCard);
            }

            if (!isPaid) {
                // Assumes the upgrade card is the container's first child; child 0 of that card is
                // the FormulaView from createResultText.
                final CardView cardViewListItemPro = (CardView) linearLayoutResultFormulas.getChildAt(0);
                View listItemPro = cardViewListItemPro.getChildAt(0);
                listItemPro.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        try {
                            // The market: link needs a store app; if none handles it,
                            // ActivityNotFoundException leads to the web link instead.
                            startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=com.branobex.pro.physicsapp")));
                        } catch (ActivityNotFoundException anfe) {
                            startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=com.branobex.pro.physicsapp")));
                        }
                    }
                });
            }
        }else {
            // INVISIBLE hides the heading and copy button but keeps their space in the layout.
            TextView textViewUFH = findViewById(R.id.used_formulas_textView);
            textViewUFH.setVisibility(View.INVISIBLE);
            buttonToClipboard.setVisibility(View.INVISIBLE);
        }

        //show the hint for more solutions only for some calling experiments
        TextView textViewHintsMoreSolutions = findViewById(R.id.hint_more_solutions);
        if(!showResultFormulas){
            textViewHintsMoreSolutions.setVisibility(View.GONE);
        }else {
            // Stays -1 for any caller not listed, which falls to the default branch and hides the
            // hint.
            int experiment = -1;
            switch (calledFrom) {
                case "none":
                    experiment = 17;
                    break;
                case "beschleunigung.MainBeschleunigung":
                    experiment = 16;
                    break;
                case "transformator.MainTransformator":
                    experiment = 15;
                    break;
                case "ringversuch.MainRingversuch":
                    experiment = 14;
                    break;
                case "leiterschaukel.MainLeiterschaukel":
                    experiment = 12;
                    break;
                case "leiterschleife.MainLeiterschleife":
                    experiment = 13;
                    break;
                case "elektronenbeugung.MainElektronenbeugung":
                    experiment = 11;
                    break;
                case "millikan.MainMillikan":
                    experiment = 10;
                    break;
                case "fadenstrahlrohr.MainFadenstrahlrohr":
                    experiment = 9;
                    break;
                case "fotoeffekt.MainFotoeffekt":
                    experiment = 8;
                    break;
                case "doppelspalt.MainDoppelspalt":
                    experiment = 7;
                    break;
                case "wellenwanne.MainWellenwanne":
                    experiment = 6;
                    break;
                case "kreisbahn.MainKreisbahn":
                    experiment = 5;
                    break;
                case "federpendel.MainFederpendel":
                    experiment = 4;
                    break;
                case "generator.MainGenerator":
                    experiment = 3;
                    break;
                case "vektoren.MainVektoren":
                    experiment = 2;
                    break;
                case "impuls.MainImpuls":
                    experiment = 1;
                    break;
                case "wurf.MainWurf":
                    experiment = 0;
                    break;
            }
            // Only experiments 0 to 4 show the hint; for example, "wurf.MainWurf" maps to 0 and
            // shows it, while "none" maps to 17 and hides it.
            switch (experiment) {
                case 0:
                case 1:
                case 2:
                case 3:
                case 4:
                    textViewHintsMoreSolutions.setVisibility(View.VISIBLE);
                    break;
                default:
                    textViewHintsMoreSolutions.setVisibility(View.GONE);
            }
        }
    }

    @Override
    public boolean onSupportNavigateUp() {
        // The up arrow acts like back and returns to whichever activity opened this one.
        this.onBackPressed();
        return true;
    }

    @Override
    public void onClick(View v) {
        ClipboardManager clipboard = (ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE);
        // Concatenation uses Double.toString, so 12.5 becomes "12.5" and values of 10^7 or more
        // appear in E notation, such as "1.0E7".
        ClipData clip = ClipData.newPlainText("result", result + "");
        clipboard.setPrimaryClip(clip);
    }

    @Override
    public void onConfigurationChanged(@NonNull Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // Applies the stored locale again after a configuration change.
        LanguageHelper.setLocale(this);
    }

    /**
     * Creates the text view used both for the result and for each formula card.
     */
    public final FormulaView createResultText(String textContent) {

        FormulaView resultView = new FormulaView(this);
        resultView.setTextSize(20);
        resultView.setDisplayText(textContent);

        // use white text in night mode
        int nightModeFlags = getResources().getConfiguration().uiMode & Configuration.UI_MODE_NIGHT_MASK;
        if (nightModeFlags == Configuration.UI_MODE_NIGHT_YES) {
            resultView.setTextColor(Color.WHITE);
        }
        resultView.setViewBackgroundColor(ContextCompat.getColor(this, R.color.white_color));

        return resultView;
    }

    /**
     * The layout params are LinearLayout ones, so the card must be added to a LinearLayout, as
     * both callers do.
     */
    public final CardView createResultCard() {

        CardView cardViewTextView = new CardView(this);
        cardViewTextView.setRadius(8);
        cardViewTextView.setCardElevation(8);

        LinearLayout.LayoutParams cardViewTextViewLayoutParams = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.WRAP_CONTENT);

        DisplayMetrics metrics = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(metrics);
        int margin10In10InchScreen = (int) ((10 * metrics.density) + 0.5f);
        int margin5In10InchScreen = margin10In10InchScreen / 2;

        cardViewTextViewLayoutParams.setMargins(margin10In10InchScreen, margin5In10InchScreen, margin10In10InchScreen, margin5In10InchScreen);
        cardViewTextView.setLayoutParams(cardViewTextViewLayoutParams);

        return cardViewTextView;
    }
}
