// Stand-in for com.linkedin.platform.errors.LIApiError (LinkedIn Mobile SDK), written from the app's calls.
package com.linkedin.platform.errors;

public class LIApiError extends Exception {

    public LIApiError(String message) {
        super(message);
    }
}
