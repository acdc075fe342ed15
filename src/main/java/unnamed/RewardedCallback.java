package unnamed;

import com.google.android.gms.ads.AdError;
import com.google.android.gms.ads.FullScreenContentCallback;

/**
 * A shown rewarded ad can't be shown again: once it is dismissed or fails to show, it is dropped
 * and the next one loads.
 */
public class RewardedCallback extends FullScreenContentCallback {

    public final AdManager adManager;

    public RewardedCallback(AdManager adManager) {
        this.adManager = adManager;
    }

    @Override
    public void onAdDismissedFullScreenContent() {
        AdManager.rewardedAd = null;
        adManager.loadRewardedAd();
    }

    @Override
    public void onAdFailedToShowFullScreenContent(AdError adError) {
        AdManager.rewardedAd = null;
        adManager.loadRewardedAd();
    }
}
