// Stand-in for com.wooplr.spotlight.prefs.PreferencesManager (the Spotlight library), written from
// the app's calls: remembers in SharedPreferences which spotlight usage ids were already shown.
package com.wooplr.spotlight.prefs;

import android.content.Context;
import android.content.SharedPreferences;

public class PreferencesManager {

    private static final String PREFERENCES_NAME = "spotlight_usage_ids";

    private final SharedPreferences sharedPreferences;

    public PreferencesManager(Context context) {
        sharedPreferences = context.getSharedPreferences(PREFERENCES_NAME, Context.MODE_PRIVATE);
    }

    public boolean isDisplayed(String usageId) {
        return sharedPreferences.getBoolean(usageId, false);
    }

    public void setDisplayed(String usageId) {
        sharedPreferences.edit().putBoolean(usageId, true).apply();
    }

    public void resetAll() {
        sharedPreferences.edit().clear().apply();
    }
}
