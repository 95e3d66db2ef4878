/*
 * Persists, in its own preferences file, whether the app is being launched for the first time. The
 * constructor opens that file and creates one editor, which every write reuses.
 */
package codes.almohands.SharedPreferences;

import android.content.Context;
import android.content.SharedPreferences;

public class IntroSliderPrefManager {

    // shared pref mode
    int PRIVATE_MODE = 0;
    // Shared preferences file name
    private static final String PREF_NAME = "IntroScreen";
    SharedPreferences pref;
    SharedPreferences.Editor editor;
    Context _context;
    private static final String IS_FIRST_TIME_LAUNCH = "IsFirstTimeLaunch";

    public IntroSliderPrefManager(Context context) {

        this._context = context;
        pref = _context.getSharedPreferences(PREF_NAME, PRIVATE_MODE);
        editor = pref.edit();

    }

    /**
     * apply() updates the in-memory value at once and writes to disk in the background, so
     * isFirstTimeLaunch sees the new value immediately.
     */
    public void setFirstTimeLaunch(boolean isFirstTime) {
        editor.putBoolean(IS_FIRST_TIME_LAUNCH, isFirstTime);
        editor.apply();
    }

    public boolean isFirstTimeLaunch() {
        // Defaults to true while the key has never been written, so a fresh install reports a
        // first launch until setFirstTimeLaunch(false) runs.
        return pref.getBoolean(IS_FIRST_TIME_LAUNCH, true);
    }

}
