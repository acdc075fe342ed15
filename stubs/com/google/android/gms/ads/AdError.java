// Stand-in for the Google Mobile Ads SDK, which no registry here serves: no ad ever loads.
package com.google.android.gms.ads;

public class AdError {
    public AdError(int code, String message) {
    }
}
