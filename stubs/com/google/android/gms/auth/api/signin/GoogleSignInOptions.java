// Stand-in for com.google.android.gms.auth.api.signin.GoogleSignInOptions (Google Sign-In), written
// from the app's calls. The sign-in is not rebuilt, so the options shape nothing.
package com.google.android.gms.auth.api.signin;

public class GoogleSignInOptions {

    public static final GoogleSignInOptions DEFAULT_SIGN_IN = new GoogleSignInOptions();

    private GoogleSignInOptions() {
    }

    public static final class Builder {

        public Builder(GoogleSignInOptions options) {
        }

        /**
         * A no-op; Google Sign-In gives no email unless this is called.
         */
        public Builder requestEmail() {
            return this;
        }

        public GoogleSignInOptions build() {
            return new GoogleSignInOptions();
        }
    }
}
