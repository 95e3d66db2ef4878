// Stand-in for com.facebook.FacebookException (the Facebook SDK), written from the app's calls.
package com.facebook;

public class FacebookException extends RuntimeException {

    public FacebookException(String message) {
        super(message);
    }
}
