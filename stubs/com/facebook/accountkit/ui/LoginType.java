// Stand-in for com.facebook.accountkit.ui.LoginType (Facebook Account Kit), written from the app's calls.
package com.facebook.accountkit.ui;

/**
 * Only PHONE here; Account Kit's LoginType also has EMAIL.
 */
public enum LoginType {
    PHONE
}
