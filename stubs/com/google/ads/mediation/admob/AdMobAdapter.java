// Stand-in for the Mobile Ads SDK's AdMob adapter class, which no registry here serves: only its
// class literal keys the network extras.
package com.google.ads.mediation.admob;

public final class AdMobAdapter {
}
