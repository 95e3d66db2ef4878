// Stand-in for com.facebook.accountkit.AccountKit (Facebook Account Kit), written from the app's
// calls. The service is not rebuilt; the app's phone check uses the code flow, which leaves no
// access token on the device.
package com.facebook.accountkit;

public final class AccountKit {

    private AccountKit() {
    }

    public static AccessToken getCurrentAccessToken() {
        return null;
    }
}
