// Stand-in for com.facebook.FacebookSdk (the Facebook SDK), written from the app's calls. The
// sign-in service is not rebuilt: the stand-in needs no set-up.
package com.facebook;

import android.content.Context;

public final class FacebookSdk {

    private FacebookSdk() {
    }

    public static void sdkInitialize(Context applicationContext) {
        // Nothing to set up.
    }
}
