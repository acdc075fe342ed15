// Stand-in for Google Play Games services (play-services-games), which no registry here serves.
// Nobody is signed in: every request fails with SIGN_IN_REQUIRED.
package com.google.android.gms.games;

import android.content.Intent;

import com.google.android.gms.common.api.ApiException;
import com.google.android.gms.common.api.CommonStatusCodes;
import com.google.android.gms.common.api.Status;
import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

public class LeaderboardsClient {
    LeaderboardsClient() {
    }

    static <T> Task<T> signInRequired() {
        return Tasks.forException(new ApiException(new Status(CommonStatusCodes.SIGN_IN_REQUIRED)));
    }

    public Task<Intent> getLeaderboardIntent(String leaderboardId) {
        return signInRequired();
    }

    public Task<Void> submitScoreImmediate(String leaderboardId, long score) {
        return signInRequired();
    }
}
