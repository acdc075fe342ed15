// Stand-in for the Google Mobile Ads SDK, which no registry here serves: no ad ever loads, so no
// reward is ever earned.
package com.google.android.gms.ads.rewarded;

public interface RewardItem {
}
