// Stand-in for com.facebook.login.LoginResult (the Facebook SDK), written from the app's calls.
package com.facebook.login;

import com.facebook.AccessToken;

import java.util.Set;

/**
 * The SDK's LoginResult also reports denied permissions, which this stub leaves out.
 */
public class LoginResult {

    private final AccessToken accessToken;
    private final Set<String> recentlyGrantedPermissions;

    LoginResult(AccessToken accessToken, Set<String> recentlyGrantedPermissions) {
        this.accessToken = accessToken;
        this.recentlyGrantedPermissions = recentlyGrantedPermissions;
    }

    public AccessToken getAccessToken() {
        return accessToken;
    }

    public Set<String> getRecentlyGrantedPermissions() {
        return recentlyGrantedPermissions;
    }
}
