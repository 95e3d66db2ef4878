// Stand-in for com.google.android.gms.auth.api.signin.GoogleSignInResult (Google Sign-In), written
// from the app's calls.
package com.google.android.gms.auth.api.signin;

public class GoogleSignInResult {

    private final GoogleSignInAccount signInAccount;

    GoogleSignInResult(GoogleSignInAccount signInAccount) {
        this.signInAccount = signInAccount;
    }

    public boolean isSuccess() {
        return signInAccount != null;
    }

    public GoogleSignInAccount getSignInAccount() {
        return signInAccount;
    }
}
