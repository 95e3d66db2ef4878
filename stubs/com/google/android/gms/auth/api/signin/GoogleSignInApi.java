// Stand-in for com.google.android.gms.auth.api.signin.GoogleSignInApi (Google Sign-In), written from
// the app's calls. The sign-in is not rebuilt: the sign-in intent opens SignInHubActivity, which ends
// at once, cancelled, unless a test handed in an account with setTestAccount; then the account comes
// back in the result Intent that getSignInResultFromIntent reads (null when no Intent comes back).
package com.google.android.gms.auth.api.signin;

import android.content.Intent;
import android.net.Uri;

import com.google.android.gms.common.api.GoogleApiClient;

public class GoogleSignInApi {

    static final String EXTRA_ID = "googleSignInAccount.id";
    static final String EXTRA_DISPLAY_NAME = "googleSignInAccount.displayName";
    static final String EXTRA_EMAIL = "googleSignInAccount.email";
    static final String EXTRA_PHOTO_URL = "googleSignInAccount.photoUrl";

    static GoogleSignInAccount testAccount;

    /**
     * Test hook: the Google account the next sign-ins return (photoUrl may be null). Pass a null id
     * to go back to the default, where every sign-in is cancelled.
     */
    public static void setTestAccount(String id, String displayName, String email, String photoUrl) {
        testAccount = id == null ? null
                : new GoogleSignInAccount(id, displayName, email, photoUrl == null ? null : Uri.parse(photoUrl));
    }

    public Intent getSignInIntent(GoogleApiClient client) {
        return new Intent(client.getContext(), SignInHubActivity.class);
    }

    public GoogleSignInResult getSignInResultFromIntent(Intent data) {
        if (data == null) {
            return null; // as Google's: no result without an Intent (a cancelled sign-in)
        }
        if (data.getStringExtra(EXTRA_ID) == null) {
            return new GoogleSignInResult(null);
        }
        String photoUrl = data.getStringExtra(EXTRA_PHOTO_URL);
        return new GoogleSignInResult(new GoogleSignInAccount(data.getStringExtra(EXTRA_ID),
                data.getStringExtra(EXTRA_DISPLAY_NAME), data.getStringExtra(EXTRA_EMAIL),
                photoUrl == null ? null : Uri.parse(photoUrl)));
    }
}
