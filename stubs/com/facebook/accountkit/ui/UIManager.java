// Stand-in for com.facebook.accountkit.ui.UIManager (Facebook Account Kit), written from the app's
// calls: the look of the login screen, which the stand-in does not draw.
package com.facebook.accountkit.ui;

public interface UIManager {
}
