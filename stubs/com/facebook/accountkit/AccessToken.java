// Stand-in for com.facebook.accountkit.AccessToken (Facebook Account Kit), written from the app's
// calls. The code flow the app uses hands out no access token, so the stand-in never makes one.
package com.facebook.accountkit;

public final class AccessToken {

    private final String accountId;

    public AccessToken(String accountId) {
        this.accountId = accountId;
    }

    public String getAccountId() {
        return accountId;
    }
}
