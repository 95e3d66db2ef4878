// Stand-in for com.facebook.GraphRequest (the Facebook SDK), written from the app's calls. The Graph
// API is not rebuilt: a /me request answers, on the main thread, with the profile of the test
// account (LoginManager.setTestAccount) when the token was issued to it, and with an error otherwise.
package com.facebook;

import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

import com.facebook.login.LoginManager;

import org.json.JSONObject;

public class GraphRequest {

    public interface GraphJSONObjectCallback {
        void onCompleted(JSONObject object, GraphResponse response);
    }

    private final AccessToken accessToken;
    private final GraphJSONObjectCallback callback;

    private GraphRequest(AccessToken accessToken, GraphJSONObjectCallback callback) {
        this.accessToken = accessToken;
        this.callback = callback;
    }

    public static GraphRequest newMeRequest(AccessToken accessToken, GraphJSONObjectCallback callback) {
        return new GraphRequest(accessToken, callback);
    }

    public void setParameters(Bundle parameters) {
        // The stand-in answers with the whole profile, whatever fields are asked for.
    }

    /**
     * Returns nothing here, while the SDK's executeAsync returns a GraphRequestAsyncTask.
     */
    public void executeAsync() {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                JSONObject account = LoginManager.getTestAccount();
                if (account != null && account.optString("id").equals(accessToken.getUserId())) {
                    callback.onCompleted(account, new GraphResponse(account.toString()));
                } else {
                    callback.onCompleted(null, new GraphResponse("{\"error\":{\"message\":\"Invalid OAuth access token.\"}}"));
                }
            }
        });
    }
}
