// Stand-in for com.facebook.AccessToken (the Facebook SDK), written from the app's calls: the token
// a login hands back, for the user it was issued to.
package com.facebook;

public final class AccessToken {

    private final String token;
    private final String userId;

    public AccessToken(String token, String userId) {
        this.token = token;
        this.userId = userId;
    }

    public String getToken() {
        return token;
    }

    public String getUserId() {
        return userId;
    }
}
