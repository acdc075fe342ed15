package unnamed;

import com.google.android.gms.ads.AdError;
import com.google.android.gms.ads.FullScreenContentCallback;

/**
 * A shown interstitial can't be shown again: once it is dismissed or fails to show, it is
 * dropped and the next one loads.
 */
public class InterstitialCallback extends FullScreenContentCallback {

    public final AdManager adManager;

    public InterstitialCallback(AdManager adManager) {
        this.adManager = adManager;
    }

    @Override
    public void onAdDismissedFullScreenContent() {
        AdManager.interstitialAd = null;
        adManager.loadInterstitialAd();
    }

    @Override
    public void onAdFailedToShowFullScreenContent(AdError adError) {
        AdManager.interstitialAd = null;
        adManager.loadInterstitialAd();
    }
}
