package unnamed;

import com.google.android.gms.ads.OnUserEarnedRewardListener;
import com.google.android.gms.ads.rewarded.RewardItem;

/** Hands the reward of a watched rewarded video to whoever waits for it (the game-over screen). */
public class VideoRewardCallback implements OnUserEarnedRewardListener {
    public final AdManager adManager;

    public VideoRewardCallback(AdManager adManager) {
        this.adManager = adManager;
    }

    @Override
    public void onUserEarnedReward(RewardItem rewardItem) {
        if (adManager.videoFinishedListener != null) {
            adManager.videoFinishedListener.onVideoFinished();
        }
    }
}
