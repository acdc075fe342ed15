/*
 * Shows the minigame rules under a colored action bar with a banner ad. The banner is kept in
 * AdManager.bannerView: the first visit creates it, sizes it to the screen and loads it with a
 * consent-dependent request; later visits detach it from its previous parent and reuse it.
 * Background music stops whenever this screen pauses.
 */
package com.branobex.physicsapp.minigame;

import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;

import com.google.ads.mediation.admob.AdMobAdapter;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.branobex.physicsapp.R;
import com.branobex.physicsapp.tools.BackgroundSoundService;

import unnamed.AdManager;
import unnamed.LanguageHelper;

public class Rules extends AppCompatActivity {


    @Override
    public void attachBaseContext(Context newBase) {
        super.attachBaseContext(LanguageHelper.setLocale(newBase));
    }

    @Override
    public void onConfigurationChanged(@NonNull Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // reapply the app language
        LanguageHelper.setLocale(this);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setTheme(R.style.GameTheme);
        setContentView(R.layout.activity_rules);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        setTitle(getResources().getString(R.string.atom_smasher_title));
        getSupportActionBar().setBackgroundDrawable(
                new ColorDrawable(getResources().getColor(R.color.colorGameTitle)));

        // show the shared banner ad, creating and loading it on first use
        AdManager adHelper = new AdManager(this, false);
        FrameLayout layout = findViewById(R.id.ad_view_container);
        AdView bannerView;
        // With no consent status a new AdView is added without requesting an ad.
        if (adHelper.consentStatus == null) {
            bannerView = new AdView(this);
        } else {
            AdView existingBanner = adHelper.bannerView;
            if (existingBanner == null) {
                adHelper.bannerView = new AdView(this);
                adHelper.bannerView.setAdUnitId("ca-app-pub-XXXXXXXXXXXXXXXX/XXXXXXXXXX");
                Display defaultDisplay = getWindowManager().getDefaultDisplay();
                DisplayMetrics metrics = new DisplayMetrics();
                defaultDisplay.getMetrics(metrics);
                // screen width in dp
                int adWidth = (int) (metrics.widthPixels / metrics.density);
                // The adaptive banner height is derived from that width for the current
                // orientation.
                AdSize adSize = AdSize.getCurrentOrientationAnchoredAdaptiveBannerAdSize(adHelper.getContext(),
                        adWidth);
                adHelper.bannerView.setAdSize(adSize);
                switch (adHelper.consentStatus) {
                    // UNKNOWN consent is treated like NON_PERSONALIZED; the npa extra set to 1
                    // asks AdMob for non-personalized ads.
                    case UNKNOWN:
                    case NON_PERSONALIZED: {
                        Bundle extras = new Bundle();
                        extras.putString("npa", "1");
                        adHelper.bannerView.loadAd(new AdRequest.Builder()
                                .addNetworkExtrasBundle(AdMobAdapter.class, extras).build());
                        break;
                    }
                    case PERSONALIZED: {
                        adHelper.bannerView.loadAd(new AdRequest.Builder().build());
                        break;
                    }
                    // Any other status leaves the banner sized but unloaded.
                    default:
                        break;
                }
            } else {
                // detach the banner from its previous screen
                ((ViewGroup) existingBanner.getParent()).removeView(adHelper.bannerView);
            }
            bannerView = adHelper.bannerView;
        }
        // A view can have only one parent, so addView would throw if the banner had not been
        // detached above.
        layout.addView(bannerView);

    }

    @Override
    public boolean onSupportNavigateUp() {
        onBackPressed();
        return true;
    }

    @Override
    public void onPause() {
        // Music stops on every pause, including the return to the menu, whose onResume starts it
        // again.
        super.onPause();
        // stop background sound
        stopService(new Intent(this, BackgroundSoundService.class));
    }

}
