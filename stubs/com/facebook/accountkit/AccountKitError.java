// Stand-in for com.facebook.accountkit.AccountKitError (Facebook Account Kit), written from the
// app's calls. The stand-in's phone check ends cancelled or verified, so it never makes one.
package com.facebook.accountkit;

public final class AccountKitError {

    public enum Type {
        INTERNAL_ERROR("An internal error occurred");

        private final String message;

        Type(String message) {
            this.message = message;
        }

        public String getMessage() {
            return message;
        }
    }

    private final Type errorType;

    public AccountKitError(Type errorType) {
        this.errorType = errorType;
    }

    public Type getErrorType() {
        return errorType;
    }

    @Override
    public String toString() {
        return errorType + ": " + errorType.getMessage();
    }
}
