// Stand-in for the Play Billing library's internal logger (com.android.billingclient), which no
// registry here serves, under the name the app's code gives it.
package com.google.android.gms.internal.play_billing;

import android.os.Bundle;
import android.util.Log;

import unnamed.AcknowledgeParams;
import unnamed.ConsumeParams;

public final class zza {
    private zza() {
    }

    /** Logs a warning. */
    public static void zzb(String tag, String message) {
        Log.w(tag, message);
    }

    /** Logs a message. */
    public static void zza(String tag, String message) {
        Log.v(tag, message);
    }

    /** A billing answer's response code. */
    public static int zzd(Bundle answer, String tag) {
        return answer == null ? 6 : answer.getInt("RESPONSE_CODE", 6);
    }

    /** A billing answer's debug message. */
    public static String zze(Bundle answer, String tag) {
        return answer == null ? "" : answer.getString("DEBUG_MESSAGE", "");
    }

    /** The extras of a consume request. */
    public static Bundle zzj(ConsumeParams params, boolean newerApi, String libraryVersion) {
        Bundle extras = new Bundle();
        extras.putString("playBillingLibraryVersion", libraryVersion);
        return extras;
    }

    /** The extras of an acknowledgement. */
    public static Bundle zzk(AcknowledgeParams params, String libraryVersion) {
        Bundle extras = new Bundle();
        extras.putString("playBillingLibraryVersion", libraryVersion);
        return extras;
    }
}
