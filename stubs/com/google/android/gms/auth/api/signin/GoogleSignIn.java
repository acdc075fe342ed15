// Stand-in for Google Sign-In (play-services-auth), which no registry here serves. It answers as a
// device without Google Play services: nobody is signed in and a sign-in attempt fails.
package com.google.android.gms.auth.api.signin;

import android.app.Activity;
import android.content.Context;

import com.google.android.gms.common.api.Scope;

public final class GoogleSignIn {
    private GoogleSignIn() {
    }

    public static GoogleSignInClient getClient(Activity activity, GoogleSignInOptions options) {
        return new GoogleSignInClient(activity);
    }

    /** Nobody is signed in. */
    public static GoogleSignInAccount getLastSignedInAccount(Context context) {
        return null;
    }

    /** Only a signed-in account can hold permissions, and there is none. */
    public static boolean hasPermissions(GoogleSignInAccount account, Scope... scopes) {
        return false;
    }
}
