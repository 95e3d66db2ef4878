// Stand-in for com.facebook.FacebookActivity (the Facebook SDK's login screen), written from the
// app's calls. The sign-in service is not rebuilt: the login ends at once, cancelled, unless a test
// handed in an account with LoginManager.setTestAccount; then it returns a new token for that
// account and the requested permissions as granted.
package com.facebook;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.facebook.login.LoginManager;

import org.json.JSONObject;

import java.util.UUID;

public class FacebookActivity extends Activity {

    public static final String EXTRA_PERMISSIONS = "com.facebook.permissions";
    public static final String EXTRA_TOKEN = "com.facebook.token";
    public static final String EXTRA_USER_ID = "com.facebook.user_id";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        JSONObject account = LoginManager.getTestAccount();
        if (account == null) {
            setResult(RESULT_CANCELED);
        } else {
            Intent result = new Intent();
            result.putExtra(EXTRA_TOKEN, UUID.randomUUID().toString());
            result.putExtra(EXTRA_USER_ID, account.optString("id"));
            result.putStringArrayListExtra(EXTRA_PERMISSIONS, getIntent().getStringArrayListExtra(EXTRA_PERMISSIONS));
            setResult(RESULT_OK, result);
        }
        finish();
    }
}
