// Stand-in for com.linkedin.platform.LISessionManager (LinkedIn Mobile SDK), written from the app's
// calls. The sign-in service is not rebuilt. init starts LIAuthActivity (in place of the LinkedIn
// app) for a result, and onActivityResult hands that result to the AuthListener: onAuthError by
// default, onAuthSuccess only after a test handed in an account with setTestAccount.
package com.linkedin.platform;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.linkedin.platform.errors.LIAuthError;
import com.linkedin.platform.listeners.AuthListener;
import com.linkedin.platform.utils.Scope;

import org.json.JSONObject;

import java.util.HashMap;
import java.util.Map;

public class LISessionManager {

    private static final int REQUEST_CODE = 3672;

    private static LISessionManager instance;
    static JSONObject testAccount;

    private AuthListener authListener;
    String accessToken;

    public static LISessionManager getInstance(Context context) {
        if (instance == null) {
            instance = new LISessionManager();
        }
        return instance;
    }

    /**
     * Test hook: the LinkedIn account the next sign-ins return, as the profile API's answer (keys
     * id, firstName, lastName, emailAddress, pictureUrl). Pass a null id to go back to the default,
     * where every sign-in fails.
     */
    public static void setTestAccount(String id, String firstName, String lastName, String emailAddress, String pictureUrl) {
        if (id == null) {
            testAccount = null;
            return;
        }
        Map<String, String> account = new HashMap<>();
        account.put("id", id);
        account.put("firstName", firstName);
        account.put("lastName", lastName);
        account.put("emailAddress", emailAddress);
        account.put("pictureUrl", pictureUrl);
        testAccount = new JSONObject(account);
    }

    public void init(Activity activity, Scope scope, AuthListener callback, boolean showGoToAppStoreDialog) {
        authListener = callback;
        // showGoToAppStoreDialog is ignored; the LinkedIn SDK reads it only when the LinkedIn app
        // is missing, a case this stub never has.
        Intent intent = new Intent(activity, LIAuthActivity.class);
        intent.putExtra(LIAuthActivity.EXTRA_SCOPE, scope.toString());
        activity.startActivityForResult(intent, REQUEST_CODE);
    }

    public void onActivityResult(Activity activity, int requestCode, int resultCode, Intent data) {
        if (requestCode != REQUEST_CODE || authListener == null) {
            return;
        }
        if (resultCode == Activity.RESULT_OK && data != null) {
            accessToken = data.getStringExtra(LIAuthActivity.EXTRA_TOKEN);
            authListener.onAuthSuccess();
        } else {
            authListener.onAuthError(new LIAuthError("USER_CANCELLED: user canceled"));
        }
    }
}
