// Stand-in for com.twitter.sdk.android.core.identity.OAuthActivity (Twitter Kit's authorisation
// screen), written from the app's calls. The sign-in is not rebuilt: it ends at once, cancelled,
// unless a test handed in an account with TwitterAuthClient.setTestAccount; then it returns a new
// token and secret for that account.
package com.twitter.sdk.android.core.identity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import java.util.UUID;

public class OAuthActivity extends Activity {

    static final String EXTRA_USER_ID = "user_id";
    static final String EXTRA_USER_NAME = "screen_name";
    static final String EXTRA_TOKEN = "tk";
    static final String EXTRA_SECRET = "ts";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (TwitterAuthClient.testUserId == null) {
            setResult(RESULT_CANCELED);
        } else {
            Intent result = new Intent();
            result.putExtra(EXTRA_USER_ID, (long) TwitterAuthClient.testUserId);
            result.putExtra(EXTRA_USER_NAME, TwitterAuthClient.testUserName);
            result.putExtra(EXTRA_TOKEN, UUID.randomUUID().toString());
            result.putExtra(EXTRA_SECRET, UUID.randomUUID().toString());
            setResult(RESULT_OK, result);
        }
        finish();
    }
}
