// Stand-in for com.twitter.sdk.android.core.identity.TwitterAuthClient (Twitter Kit), written from
// the app's calls. The service is not rebuilt: requestEmail answers, on the main thread, with the
// e-mail of the test account (setTestAccount) when the session is that account's and it has one,
// and fails otherwise.
package com.twitter.sdk.android.core.identity;

import android.os.Handler;
import android.os.Looper;

import com.twitter.sdk.android.core.Callback;
import com.twitter.sdk.android.core.Result;
import com.twitter.sdk.android.core.TwitterException;
import com.twitter.sdk.android.core.TwitterSession;

public class TwitterAuthClient {

    static Long testUserId;
    static String testUserName;
    static String testEmail;

    /**
     * Test hook: the Twitter account the next logins sign in with (email may be null: the e-mail
     * request then fails). Pass a null userId to go back to the default, where every login fails.
     */
    public static void setTestAccount(Long userId, String userName, String email) {
        testUserId = userId;
        testUserName = userName;
        testEmail = email;
    }

    public void requestEmail(final TwitterSession session, final Callback<String> callback) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (testUserId != null && testUserId == session.getUserId() && testEmail != null) {
                    callback.success(new Result<>(testEmail));
                } else {
                    callback.failure(new TwitterException("Your application may not have access to email addresses or the request timed out."));
                }
            }
        });
    }
}
