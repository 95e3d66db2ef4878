// Stand-in for com.twitter.sdk.android.core.Twitter (Twitter Kit), written from the app's calls.
// The sign-in service is not rebuilt: the stand-in needs no set-up.
package com.twitter.sdk.android.core;

import android.content.Context;

public final class Twitter {

    private Twitter() {
    }

    public static void initialize(Context context) {
        // Nothing to set up.
    }
}
