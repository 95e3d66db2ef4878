// Stand-in for the LinkedIn app's sign-in screen that the LinkedIn Mobile SDK opens, written from
// the app's calls: ends at once, cancelled, unless a test handed in an account with
// LISessionManager.setTestAccount; then it returns a new access token.
package com.linkedin.platform;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import java.util.UUID;

public class LIAuthActivity extends Activity {

    static final String EXTRA_SCOPE = "com.linkedin.thirdparty.scope";
    static final String EXTRA_TOKEN = "token";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (LISessionManager.testAccount == null) {
            setResult(RESULT_CANCELED);
        } else {
            Intent result = new Intent();
            result.putExtra(EXTRA_TOKEN, UUID.randomUUID().toString());
            setResult(RESULT_OK, result);
        }
        finish();
    }
}
