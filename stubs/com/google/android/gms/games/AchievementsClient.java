// Stand-in for Google Play Games services (play-services-games), which no registry here serves.
// Nobody is signed in: every request fails with SIGN_IN_REQUIRED, and an unlock is not kept.
package com.google.android.gms.games;

import android.content.Intent;

import com.google.android.gms.tasks.Task;

public class AchievementsClient {
    AchievementsClient() {
    }

    public Task<Intent> getAchievementsIntent() {
        return LeaderboardsClient.signInRequired();
    }

    public void unlock(String achievementId) {
    }
}
