// Stand-in for com.linkedin.platform.APIHelper (LinkedIn Mobile SDK), written from the app's calls.
// The LinkedIn API is not rebuilt: a GET answers, on the main thread, with the test account's
// profile (LISessionManager.setTestAccount) once a sign-in has given a token, and with an error
// otherwise. The profile is the whole account, whatever fields the URL asks for.
package com.linkedin.platform;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.linkedin.platform.errors.LIApiError;
import com.linkedin.platform.listeners.ApiListener;
import com.linkedin.platform.listeners.ApiResponse;

import org.json.JSONObject;

public class APIHelper {

    private static APIHelper instance;

    public static APIHelper getInstance(Context context) {
        if (instance == null) {
            instance = new APIHelper();
        }
        return instance;
    }

    public void getRequest(Context context, String url, final ApiListener apiListener) {
        final String accessToken = LISessionManager.getInstance(context).accessToken;
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                JSONObject account = LISessionManager.testAccount;
                if (accessToken != null && account != null) {
                    apiListener.onApiSuccess(new ApiResponse(account));
                } else {
                    apiListener.onApiError(new LIApiError("no valid access token"));
                }
            }
        });
    }
}
