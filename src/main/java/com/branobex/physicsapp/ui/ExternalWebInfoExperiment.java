/*
 * Opens a web page about the experiment that launched this screen. The "calling_activity" extra
 * holds the fully qualified class name of that experiment. The package prefix is cut off, and the
 * remaining name picks a URL string resource, which a WebView then loads. If building the WebView
 * fails with a message that mentions "webview", the URL goes to an external viewer instead and the
 * screen closes. Back first steps through the WebView's page history; Up closes the screen at
 * once.
 */
package com.branobex.physicsapp.ui;

import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.net.Uri;
import android.os.Bundle;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;

import com.branobex.physicsapp.R;

import java.util.Locale;
import java.util.Objects;

import unnamed.LanguageHelper;

public class ExternalWebInfoExperiment extends AppCompatActivity {

    /**
     * Null until onCreate finds the view, and set back to null when the browser fallback is taken;
     * onBackPressed checks it before use.
     */
    public WebView webView;

    @Override
    public void attachBaseContext(Context newBase) {
        super.attachBaseContext(LanguageHelper.setLocale(newBase));
    }

    @Override
    public void onBackPressed() {
        // Back moves through the pages visited inside the WebView before it leaves the activity.
        if(webView != null && webView.canGoBack()) {
            webView.goBack();

        } else
            super.onBackPressed();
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
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        setTitle(getResources().getString(R.string.menu_info));

        String action = getIntent().getStringExtra("calling_activity");
        // A missing extra gives a name that matches no case, so url stays null.
        String className = action != null ? action : "error_fetching_class";
        // Strips the package prefix, e.g. "com.branobex.physicsapp.wurf.MainWurf" becomes
        // "wurf.MainWurf". replaceFirst treats the pattern as a regex, so each dot matches any
        // character.
        className = className.replaceFirst("com.branobex.physicsapp.", "");

        // url stays null for any class name not listed below; the WebView then loads nothing.
        String url = null;
        // className cannot be null here, because both branches above give a string and
        // replaceFirst returns one, so this check never throws.
        switch (Objects.requireNonNull(className)) {
            case "wellenwanne.MainWellenwanne":
                url = getResources().getString(R.string.url_rippleTank);
                break;
            case "doppelspalt.MainDoppelspalt":
                url = getResources().getString(R.string.url_doubleslit_grid);
                break;
            case "fotoeffekt.MainFotoeffekt":
                url = getResources().getString(R.string.url_photoelectriceffect);
                break;
            case "millikan.MainMillikan":
                url = getResources().getString(R.string.url_oildrop);
                break;
            case "fadenstrahlrohr.MainFadenstrahlrohr":
                url = getResources().getString(R.string.url_teltrontube);
                break;
            case "elektronenbeugung.MainElektronenbeugung":
                url = getResources().getString(R.string.url_electrondiffraction);
                break;
            case "leiterschaukel.MainLeiterschaukel":
                url = getResources().getString(R.string.url_leiterschaukel);
                break;
            case "ringversuch.MainRingversuch":
                url = getResources().getString(R.string.url_thomsonscher_ringversuch_lenz);
                break;
            case "leiterschleife.MainLeiterschleife":
                url = getResources().getString(R.string.url_conductorloop);
                break;
            case "generator.MainGenerator":
                url = getResources().getString(R.string.url_generator);
                break;
            case "transformator.MainTransformator":
                url = getResources().getString(R.string.url_transformer);
                break;
            case "beschleunigung.MainBeschleunigung":
                url = getResources().getString(R.string.url_constant_acceleration);
                break;
            case "impuls.MainImpuls":
                url = getResources().getString(R.string.url_momentum);
                break;
            case "federpendel.MainFederpendel":
                url = getResources().getString(R.string.url_springpendulum);
                break;
            case "vektoren.MainVektoren":
                url = getResources().getString(R.string.url_vectors);
                break;
            case "kreisbahn.MainKreisbahn":
                url = getResources().getString(R.string.url_circularpath);
                break;
            case "wurf.MainWurf":
                url = getResources().getString(R.string.url_throw);
                break;
        }

        try {
            // The layout is inflated inside the try because creating the WebView is the step whose
            // failure the catch block below handles.
            setContentView(R.layout.activity_webview);

            webView = findViewById(R.id.webview);
            webView.setWebChromeClient(new WebChromeClient());

            // JavaScript is switched on only when the app language is "de". For other languages
            // the WebView keeps its default setting, which has JavaScript off.
            if(LanguageHelper.getLanguage(this).equals("de")) {
                webView.getSettings().setJavaScriptEnabled(true);
            }

            // load content from url
            if (url != null) {
                webView.loadUrl(url);

                // This client keeps pages opened from links inside this WebView instead of handing
                // them to another app.
                webView.setWebViewClient(new WebViewClient() {
                    @Override
                    public boolean shouldOverrideUrlLoading(WebView view, String url) {
                        return false; // let the WebView load the requested url itself
                    }
                });
            }
        }
        catch (Exception e) {
            // Exceptions with no message, or with a message that does not mention "webview", are
            // caught and ignored, and the activity stays open.
            if(e.getMessage() != null) {
                //Exception is android web view not installed - then open browser
                if (e.getMessage().toLowerCase(Locale.ROOT).contains("webview")) {
                    webView = null;
                    // Without a url there is no page to open, and the screen only closes.
                    if (url != null) {
                        Intent browse = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
                        // NO_HISTORY keeps the opened page out of this task's history, and
                        // NEW_DOCUMENT with MULTIPLE_TASK opens it as a separate task.
                        browse.addFlags(Intent.FLAG_ACTIVITY_NO_HISTORY | Intent.FLAG_ACTIVITY_NEW_DOCUMENT | Intent.FLAG_ACTIVITY_MULTIPLE_TASK);
                        startActivity(browse);
                    }
                    this.finish();
                }
            }
        }
    }

    @Override
    public boolean onSupportNavigateUp() {
        // Unlike Back, Up ignores the WebView history and closes the screen straight away.
        this.finish();
        return true;
    }
}
