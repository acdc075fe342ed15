// Stand-in for the retired Firebase Crash Reporting (not served here): made from the app and analytics
// components, it reports nothing.
package com.google.firebase.crash;

public class FirebaseCrash {
    public FirebaseCrash(Object app, Object analytics) {
    }
}
