// Stand-in for Google Sign-In's account chooser activity (Google Play services), written from the
// app's calls: ends at once, cancelled, or with the test account (GoogleSignInApi.setTestAccount)
// in the result Intent.
package com.google.android.gms.auth.api.signin;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

public class SignInHubActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        GoogleSignInAccount account = GoogleSignInApi.testAccount;
        if (account == null) {
            setResult(RESULT_CANCELED);
        } else {
            Intent result = new Intent();
            result.putExtra(GoogleSignInApi.EXTRA_ID, account.getId());
            result.putExtra(GoogleSignInApi.EXTRA_DISPLAY_NAME, account.getDisplayName());
            result.putExtra(GoogleSignInApi.EXTRA_EMAIL, account.getEmail());
            if (account.getPhotoUrl() != null) {
                result.putExtra(GoogleSignInApi.EXTRA_PHOTO_URL, account.getPhotoUrl().toString());
            }
            setResult(RESULT_OK, result);
        }
        finish();
    }
}
