// Stand-in for Google Sign-In (play-services-auth), which no registry here serves. It answers as a
// device without Google Play services: nobody is signed in and a sign-in attempt fails.
package com.google.android.gms.auth.api;

import com.google.android.gms.auth.api.signin.GoogleSignInApi;

public final class Auth {
    public static final GoogleSignInApi GoogleSignInApi = new GoogleSignInApi();

    private Auth() {
    }
}
