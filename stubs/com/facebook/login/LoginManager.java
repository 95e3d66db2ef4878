// Stand-in for com.facebook.login.LoginManager (the Facebook SDK), written from the app's calls. The
// sign-in service is not rebuilt. A login starts FacebookActivity for a result, and the
// CallbackManager hands that result to the registered FacebookCallback: onCancel by default,
// onSuccess only after a test handed in an account with setTestAccount.
package com.facebook.login;

import android.app.Activity;
import android.content.Intent;

import com.facebook.AccessToken;
import com.facebook.CallbackManager;
import com.facebook.CallbackManagerImpl;
import com.facebook.FacebookActivity;
import com.facebook.FacebookCallback;

import org.json.JSONObject;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;

public class LoginManager {

    private static final int LOGIN_REQUEST_CODE = 64206;

    private static LoginManager instance;
    private static JSONObject testAccount;

    public static LoginManager getInstance() {
        if (instance == null) {
            instance = new LoginManager();
        }
        return instance;
    }

    /**
     * Test hook: the Facebook account the next logins sign in with, as the Graph API's /me answer
     * (keys id, name, email, gender; a null one is left out, as when the user grants no access to
     * it). Pass a null id to go back to the default, where every login is cancelled.
     */
    public static void setTestAccount(String id, String name, String email, String gender) {
        if (id == null) {
            testAccount = null;
            return;
        }
        Map<String, String> account = new HashMap<>();
        account.put("id", id);
        account.put("name", name);
        account.put("email", email);
        account.put("gender", gender);
        account.values().removeIf(value -> value == null);
        testAccount = new JSONObject(account);
    }

    /** The account set by setTestAccount, or null; read by the FacebookActivity and GraphRequest stand-ins. */
    public static JSONObject getTestAccount() {
        return testAccount;
    }

    public void registerCallback(CallbackManager callbackManager, final FacebookCallback<LoginResult> callback) {
        ((CallbackManagerImpl) callbackManager).registerCallback(LOGIN_REQUEST_CODE, new CallbackManagerImpl.Callback() {
            @Override
            public boolean onActivityResult(int resultCode, Intent data) {
                // Any result other than RESULT_OK with data goes to onCancel; the SDK's
                // LoginManager reports failures to onError, which this stub never calls.
                if (resultCode == Activity.RESULT_OK && data != null) {
                    AccessToken accessToken = new AccessToken(data.getStringExtra(FacebookActivity.EXTRA_TOKEN),
                            data.getStringExtra(FacebookActivity.EXTRA_USER_ID));
                    callback.onSuccess(new LoginResult(accessToken,
                            new HashSet<>(data.getStringArrayListExtra(FacebookActivity.EXTRA_PERMISSIONS))));
                } else {
                    callback.onCancel();
                }
                return true;
            }
        });
    }

    public void logInWithReadPermissions(Activity activity, Collection<String> permissions) {
        Intent intent = new Intent(activity, FacebookActivity.class);
        intent.putStringArrayListExtra(FacebookActivity.EXTRA_PERMISSIONS, new ArrayList<>(permissions));
        activity.startActivityForResult(intent, LOGIN_REQUEST_CODE);
    }

    public void logOut() {
        // The stand-in keeps no signed-in session, so there is nothing to clear.
    }
}
