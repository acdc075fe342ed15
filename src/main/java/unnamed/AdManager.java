package unnamed;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.util.Log;
import android.view.View;

import androidx.annotation.NonNull;

import com.google.ads.consent.ConsentForm;
import com.google.ads.consent.ConsentFormListener;
import com.google.ads.consent.ConsentInformation;
import com.google.ads.consent.ConsentStatus;
import com.google.ads.mediation.admob.AdMobAdapter;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.interstitial.InterstitialAd;
import com.google.android.gms.ads.interstitial.InterstitialAdLoadCallback;
import com.google.android.gms.ads.rewarded.RewardedAd;
import com.google.android.gms.ads.rewarded.RewardedAdLoadCallback;
import com.branobex.physicsapp.minigame.common.VideoFinishedListener;
import com.branobex.physicsapp.ui.IntroSlider;
import com.branobex.physicsapp.ui.MainActivity;

import java.net.MalformedURLException;
import java.net.URL;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * Ad objects, loading flags and the last-shown time are static, so every AdManager shares them and
 * a loaded ad outlives the instance that loaded it.
 */
public class AdManager extends View {
    public ConsentForm consentForm;
    public static boolean introShown = false;
    public static RewardedAd rewardedAd = null;
    public static boolean rewardedLoading = false;
    public static InterstitialAd interstitialAd = null;
    public static boolean interstitialLoading = false;
    /**
     * Starting at 0 makes the first cooldown check pass, because the elapsed time is then the
     * whole epoch time.
     */
    public static long lastAdShownTime = 0;
    public ConsentInformation consentInfo;
    public ConsentStatus consentStatus;
    public static AdView bannerView;
    public boolean consentRequired = true;
    public VideoFinishedListener videoFinishedListener;
    public static int adCounter = 0;
    public Context hostContext;

    public AdManager(Context context, boolean consentRequired) {
        super(context);

        // The context is kept only when consent is required; it is later cast to IntroSlider, so
        // it must be one in that case.
        if (consentRequired) {
            hostContext = context;
        } else {
            this.consentRequired = false;
        }

        MobileAds.initialize(getContext(), new AdsInitListener(this));
        // Get shared instance of ConsentInformation and check consent status
        consentInfo = ConsentInformation.getInstance(getContext());
        // Ad loads use this value as read here; the form listener writes the user's choice to
        // consentInfo, not to this field.
        consentStatus = consentInfo.getConsentStatus();
        // Once introShown is true, no consent update is requested and the intro slider is unlocked
        // at once.
        if (!introShown) {
            // If not shown, request the current consent status
            String[] publisherIds = {"pub-0000000000000000"};
            consentInfo.requestConsentInfoUpdate(publisherIds, new ConsentUpdateListener(this));
        } else {
            // Else, notify the IntroSlider
            if (hostContext != null) {
                ((IntroSlider) hostContext).unlockNavigation();
            }
        }
    }

    public boolean isLocationInEeaOrUnknown() {
        // With no consent info, the location counts as in the EEA or unknown.
        if (consentInfo == null) return true;

        return consentInfo.isRequestLocationInEeaOrUnknown();
    }

    /**
     * Checks if the interstitial ad is ready.
     * If it is not ready, it loads a new interstitial ad.
     *
     * @return true if the interstitial ad is ready, false otherwise
     */
    public final boolean isInterstitialReady() {
        // Returns the state from before any load starts; a load begun here finishes later, so this
        // call still answers false.
        boolean isReady = interstitialAd != null;
        if (!isReady) {
            loadInterstitialAd();
        }
        return isReady;
    }

    /**
     * Checks if the 3 minutes cooldown of ads.
     *
     * @return true if there were 3 minutes elapsed between ads, false otherwise
     */
    public final boolean isAdCooldownOver() {
        long currentTime = System.currentTimeMillis();
        // Elapsed time in seconds, for example 200000 ms gives 200.0 and passes; exactly 180.0
        // does not, because the test is strictly greater.
        float elapsedTimeInSeconds = (currentTime - lastAdShownTime) / 1000.0F;
        return elapsedTimeInSeconds > 180.0F;
    }

    /**
     * Loads an interstitial ad. If the consent status is null, the method returns without loading the ad.
     * If the interstitial ad is already loaded, the method returns without loading a new ad.
     * If the interstitial ad is already being loaded, the method returns without loading a new ad.
     * Sets the interstitialLoading flag to true to indicate that the interstitial ad is being loaded.
     * Configures the load callback for the interstitial ad.
     * Loads the interstitial ad based on the consent status.
     * If the consent status is personalized, uses personalized ad requests.
     * If the consent status is non-personalized or unknown, uses non-personalized ad requests.
     * Assigns the loaded interstitial ad and sets the interstitialLoading flag to false.
     * Sets a full screen content callback for the interstitial ad.
     */
    public void loadInterstitialAd() {
        // Without a consent status no request can be built, so nothing loads and the flag stays
        // false.
        if (consentStatus == null) return;

        // The static ad and flag allow at most one interstitial loaded or in flight across all
        // instances.
        if (interstitialAd != null || interstitialLoading) return;
        interstitialLoading = true;
        // Configurar el callback de carga
        InterstitialAdLoadCallback adLoadCallback = new InterstitialAdLoadCallback() {
            @Override
            public void onAdLoaded(@NonNull InterstitialAd interstitialAd) {
                super.onAdLoaded(interstitialAd);
                AdManager.interstitialAd = interstitialAd;
                AdManager.interstitialLoading = false;
                // Configura el callback de pantalla completa después de que el anuncio se haya cargado
                AdManager.interstitialAd.setFullScreenContentCallback(new InterstitialCallback(AdManager.this));
            }

            @Override
            public void onAdFailedToLoad(@NonNull LoadAdError loadAdError) {
                AdManager.interstitialAd = null;
                // Clearing the flag on failure lets the next isInterstitialReady call start a new
                // load.
                AdManager.interstitialLoading = false;
            }
        };

        switch (consentStatus) {
            case PERSONALIZED:
                // Cargar el anuncio intersticial
                InterstitialAd.load(getContext(), "ca-app-pub-0000000000000000/0000000000",
                        new AdRequest.Builder().build(), adLoadCallback);
                break;
            case NON_PERSONALIZED:
            case UNKNOWN:
                // "npa" set to "1" asks for non-personalized ads; UNKNOWN is treated the same as
                // NON_PERSONALIZED.
                Bundle extras = new Bundle();
                extras.putString("npa", "1");
                // Cargar el anuncio intersticial
                InterstitialAd.load(getContext(), "ca-app-pub-0000000000000000/0000000000",
                        new AdRequest.Builder().addNetworkExtrasBundle(AdMobAdapter.class, extras).build(),
                        adLoadCallback);
                break;
        }
    }

    /**
     * Loads a rewarded ad. If the consent status is null or a rewarded ad is already being loaded,
     * the method returns without loading any ad.
     */
    public void loadRewardedAd() {
        if (consentStatus == null) return;

        // Same single-load rule as the interstitial, shared through the static fields.
        if (rewardedAd != null || rewardedLoading) return;
        rewardedLoading = true;
        RewardedAdLoadCallback adLoadCallback = new RewardedAdLoadCallback() {
            @Override
            public void onAdLoaded(@NonNull RewardedAd rewardedAd) {
                super.onAdLoaded(rewardedAd);
                AdManager.rewardedAd = rewardedAd;
                // The callback is attached before the loading flag clears, so a ready ad always
                // has it.
                AdManager.rewardedAd.setFullScreenContentCallback(new RewardedCallback(AdManager.this));
                AdManager.rewardedLoading = false;
            }

            @Override
            public void onAdFailedToLoad(@NonNull LoadAdError loadAdError) {
                super.onAdFailedToLoad(loadAdError);
                AdManager.rewardedAd = null;
                AdManager.rewardedLoading = false;
            }
        };

        switch (consentStatus) {
            case PERSONALIZED:
                // Cargar el anuncio recompensado
                RewardedAd.load(getContext(), "ca-app-pub-0000000000000000/1111111111",
                        new AdRequest.Builder().build(), adLoadCallback);
                break;
            case NON_PERSONALIZED:
            case UNKNOWN:
                Bundle extras = new Bundle();
                extras.putString("npa", "1");
                // Cargar el anuncio recompensado
                RewardedAd.load(getContext(), "ca-app-pub-0000000000000000/1111111111",
                        new AdRequest.Builder().addNetworkExtrasBundle(AdMobAdapter.class, extras).build(),
                        adLoadCallback);
                break;
        }
    }

    /**
     * Requests consent from the user to show personalized ads.
     */
    public void requestConsentForm() {
        URL privacyUrl = null;
        try {
            privacyUrl = new URL("https://google.com");
        } catch (MalformedURLException e) {
            e.printStackTrace();
        }

        consentForm =
                new ConsentForm.Builder(getContext(), privacyUrl)
                        .withListener(
                                new ConsentFormListener() {
                                    @Override
                                    public void onConsentFormLoaded() {
                                        // Consent form loaded successfully.
                                        Activity host = (Activity) getContext();
                                        // getContext() must be an Activity here; the form is not
                                        // shown once that activity is finishing.
                                        if (!host.isFinishing()) consentForm.show();
                                    }

                                    @Override
                                    public void onConsentFormOpened() {
                                        // Consent form was displayed.
                                        // Update the LastUpdateForConsent field in SharedPreferences
                                        SharedPreferences pref = PreferenceManager.getDefaultSharedPreferences(getContext());
                                        // Locale.US keeps the stored timestamp format the same on
                                        // every device locale.
                                        SimpleDateFormat date = new SimpleDateFormat("MM/dd/yyyy HH:mm:ss", Locale.US);
                                        pref.edit().putString("LastUpdateForConsent", date.format(new Date())).apply();
                                    }

                                    @Override
                                    public void onConsentFormClosed(
                                            ConsentStatus consentStatus, Boolean userPrefersAdFree) {
                                        // Consent form was closed.
                                        // This happens if user has selected "Pro" (AdFree) version.
                                        if (userPrefersAdFree) {
                                            // Reset the ConsentStatus.
                                            ConsentInformation.getInstance(getContext()).setConsentStatus(ConsentStatus.UNKNOWN);
                                            // Start MainActivity fresh...
                                            Intent intent = new Intent(getContext(), MainActivity.class);
                                            // The flag FLAG_ACTIVITY_CLEAR_TOP clears the activities above it
                                            intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                                            getContext().startActivity(intent);
                                            // ...then open the Play Store page of the ad free version
                                            try {
                                                getContext().startActivity(new Intent(Intent.ACTION_VIEW,
                                                        Uri.parse("market://details?id=com.branobex.pro.physicsapp")));
                                            } catch (ActivityNotFoundException anfe) {
                                                // Used when no app handles the market scheme; this
                                                // second launch is outside any try.
                                                getContext().startActivity(new Intent(Intent.ACTION_VIEW,
                                                        Uri.parse("https://play.google.com/store/apps/details?id=com.branobex.pro.physicsapp")));
                                            }
                                            ((Activity) getContext()).finish();
                                        } else {
                                            // Store the status the user chose.
                                            switch (consentStatus) {
                                                case PERSONALIZED:
                                                    consentInfo.setConsentStatus(ConsentStatus.PERSONALIZED);
                                                    break;
                                                case NON_PERSONALIZED:
                                                    consentInfo.setConsentStatus(ConsentStatus.NON_PERSONALIZED);
                                                    break;
                                                case UNKNOWN:
                                                    consentInfo.setConsentStatus(ConsentStatus.UNKNOWN);
                                                    break;
                                            }
                                        }
                                        // Notify the IntroSlider
                                        if (hostContext != null) {
                                            ((IntroSlider) hostContext).unlockNavigation();
                                        }
                                    }

                                    @Override
                                    public void onConsentFormError(String errorDescription) {
                                        // Consent form failed to load.
                                        Log.d("Consent", "Requesting Consent: onConsentFormError. Error - " + errorDescription);
                                        // A form that fails to load leaves the consent UNKNOWN
                                        // (non-personalized ads) and still unlocks the intro, so
                                        // navigation never waits on the form.
                                        consentInfo.setConsentStatus(ConsentStatus.UNKNOWN);
                                        // Notify the IntroSlider
                                        if (hostContext != null) {
                                            ((IntroSlider) hostContext).unlockNavigation();
                                        }
                                    }
                                })
                        .withPersonalizedAdsOption()
                        .withNonPersonalizedAdsOption()
                        .withAdFreeOption()
                        .build();

        // Loading is asynchronous; the form is shown from onConsentFormLoaded, not here.
        consentForm.load();
    }

    /**
     * Shows an interstitial ad or starts a new activity if the ad is not ready or cooldown is not over or is
     * the first time running the app.
     *
     * @param activity      the activity where the ad should be shown
     * @param activityClass the activity to start if the ad is not ready or cooldown is not over or is
     *                      the first time running the app
     */
    public void showAdOrStart(Activity activity, @NonNull Class activityClass) {
        // isInterstitialReady runs first and may start a load even when the activity is opened
        // instead; on first run an ad is never shown.
        if (!isInterstitialReady() || !isAdCooldownOver() || MainActivity.firstRun) {
            // No ad is ready or cooldown is not finished yet
            // Start the new activity
            Intent intent = new Intent(getContext(), activityClass);
            // SINGLE_TOP reuses the target activity if it is already on top instead of stacking a
            // copy.
            intent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
            getContext().startActivity(intent);
            return;
        }
        // Mark the current time as the last ad time and show the ad
        interstitialAd.show(activity);
        // Taken after show(), this starts the next 180-second cooldown.
        lastAdShownTime = System.currentTimeMillis();
    }

    public String getConsentStatus() {
        // A missing status reads as UNKNOWN's string, never null.
        if (consentStatus == null) return ConsentStatus.UNKNOWN.toString();

        return consentStatus.toString();
    }

    public void setVideoFinishedListener(VideoFinishedListener listener) {
        this.videoFinishedListener = listener;
    }
}
