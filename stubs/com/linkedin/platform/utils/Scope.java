// Stand-in for com.linkedin.platform.utils.Scope (LinkedIn Mobile SDK), written from the app's
// calls: the permissions a sign-in asks for.
package com.linkedin.platform.utils;

public class Scope {

    public static final LIPermission R_BASICPROFILE = new LIPermission("r_basicprofile");
    public static final LIPermission W_SHARE = new LIPermission("w_share");
    public static final LIPermission R_EMAILADDRESS = new LIPermission("r_emailaddress");

    private final String scope;

    private Scope(String scope) {
        this.scope = scope;
    }

    public static Scope build(LIPermission... permissions) {
        StringBuilder scope = new StringBuilder();
        for (LIPermission permission : permissions) {
            if (scope.length() > 0) {
                scope.append(' ');
            }
            scope.append(permission.name);
        }
        return new Scope(scope.toString());
    }

    @Override
    public String toString() {
        return scope;
    }

    public static final class LIPermission {

        private final String name;

        /**
         * The permission carries only its name; the SDK's LIPermission also takes a description.
         */
        public LIPermission(String name) {
            this.name = name;
        }
    }
}
