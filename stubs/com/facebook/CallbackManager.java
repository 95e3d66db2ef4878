// Stand-in for com.facebook.CallbackManager (the Facebook SDK), written from the app's calls: the
// activity hands it every activity result; it answers those of the logins registered on it.
package com.facebook;

import android.content.Intent;

public interface CallbackManager {

    boolean onActivityResult(int requestCode, int resultCode, Intent data);

    class Factory {

        public static CallbackManager create() {
            return new CallbackManagerImpl();
        }
    }
}
