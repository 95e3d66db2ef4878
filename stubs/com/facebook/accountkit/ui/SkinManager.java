// Stand-in for com.facebook.accountkit.ui.SkinManager (Facebook Account Kit), written from the app's
// calls: the skin and colour of the login screen, which the stand-in does not draw.
package com.facebook.accountkit.ui;

public class SkinManager implements UIManager {

    public enum Skin {
        /**
         * Only CONTEMPORARY here; Account Kit offers other skins too.
         */
        CONTEMPORARY
    }

    public SkinManager(Skin skin, int primaryColor) {
        // Nothing is drawn, so the skin and colour are not kept.
    }
}
