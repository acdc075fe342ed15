// Stand-in for the Play Billing library's internal logger (com.android.billingclient), which no
// registry here serves, under the name the app's code gives it.
package com.google.android.gms.internal.play_billing;

import android.util.Log;

public final class zza {
    private zza() {
    }

    /** Logs a warning. */
    public static void zzb(String tag, String message) {
        Log.w(tag, message);
    }
}
