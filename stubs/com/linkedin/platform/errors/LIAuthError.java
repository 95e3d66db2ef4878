// Stand-in for com.linkedin.platform.errors.LIAuthError (LinkedIn Mobile SDK), written from the app's calls.
package com.linkedin.platform.errors;

public class LIAuthError {

    private final String message;

    public LIAuthError(String message) {
        this.message = message;
    }

    @Override
    public String toString() {
        return message;
    }
}
