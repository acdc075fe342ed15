package unnamed;

import com.google.android.gms.ads.initialization.InitializationStatus;
import com.google.android.gms.ads.initialization.OnInitializationCompleteListener;

/**
 * Mobile Ads initialisation: once the SDK is ready, the interstitial starts loading so that one
 * can be ready for the first experiment tap.
 */
public class AdsInitListener implements OnInitializationCompleteListener {

    public final AdManager adManager;

    public AdsInitListener(AdManager adManager) {
        this.adManager = adManager;
    }

    @Override
    public void onInitializationComplete(InitializationStatus status) {
        adManager.loadInterstitialAd();
    }
}
