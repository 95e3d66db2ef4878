// Stand-in for com.twitter.sdk.android.core.TwitterCore (Twitter Kit), written from the app's calls.
package com.twitter.sdk.android.core;

public class TwitterCore {

    private static TwitterCore instance;

    /**
     * Sessions live only in memory here, so they are gone when the process ends; Twitter Kit keeps
     * them in SharedPreferences.
     */
    private final SessionManager<TwitterSession> sessionManager = new SessionManager<>();

    public static TwitterCore getInstance() {
        if (instance == null) {
            instance = new TwitterCore();
        }
        return instance;
    }

    public SessionManager<TwitterSession> getSessionManager() {
        return sessionManager;
    }
}
