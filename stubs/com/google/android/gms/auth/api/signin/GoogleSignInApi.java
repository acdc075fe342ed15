// Stand-in for Google Sign-In (play-services-auth), which no registry here serves. It answers as a
// device without Google Play services: nobody is signed in and a sign-in attempt fails.
package com.google.android.gms.auth.api.signin;

import android.content.Intent;

import com.google.android.gms.common.api.CommonStatusCodes;
import com.google.android.gms.common.api.Status;

public class GoogleSignInApi {
    /** Reads a sign-in activity's result; no result (a cancelled or failed flow) is a failure. */
    public GoogleSignInResult getSignInResultFromIntent(Intent data) {
        GoogleSignInAccount account = data == null ? null : (GoogleSignInAccount) data.getParcelableExtra("googleSignInAccount");
        if (account == null) {
            return new GoogleSignInResult(null, new Status(CommonStatusCodes.API_NOT_CONNECTED));
        }
        return new GoogleSignInResult(account, Status.RESULT_SUCCESS);
    }
}
