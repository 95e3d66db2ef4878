// Stand-in for com.linkedin.platform.listeners.AuthListener (LinkedIn Mobile SDK), written from the app's calls.
package com.linkedin.platform.listeners;

import com.linkedin.platform.errors.LIAuthError;

public interface AuthListener {

    void onAuthSuccess();

    void onAuthError(LIAuthError error);
}
