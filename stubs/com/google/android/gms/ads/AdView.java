// Stand-in for the Google Mobile Ads SDK, which no registry here serves: no ad ever loads.
// The banner stays an empty view.
package com.google.android.gms.ads;

import android.content.Context;
import android.widget.FrameLayout;

public class AdView extends FrameLayout {
    public AdView(Context context) {
        super(context);
    }

    public void setAdUnitId(String adUnitId) {
    }

    public void setAdSize(AdSize adSize) {
    }

    /** No ad is to be had: the banner stays empty. */
    public void loadAd(AdRequest request) {
    }
}
