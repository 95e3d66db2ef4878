package codes.almohands.SharedPreferences;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * Stores the login status as a string in its own preferences file. The status read back is never
 * null: "FALSE" is returned until a status has been written.
 */
public class SessionManager {

    // shared pref mode
    int PRIVATE_MODE = 0;
    // Shared preferences file name
    private static final String PREF_NAME = "LoginSession";
    SharedPreferences pref;
    SharedPreferences.Editor editor;
    Context _context;
    private static final String USER_LOG_IN_STATUS = "UserLogInStatus";

    public SessionManager(Context context) {

        this._context = context;
        pref = _context.getSharedPreferences(PREF_NAME, PRIVATE_MODE);
        // One editor is created here and reused for every write for the life of this object.
        editor = pref.edit();

    }

    public void setPrefUserLogInStatus(String status) {
        editor.putString(USER_LOG_IN_STATUS, status);
        // apply writes to disk in the background, but reads through pref see the new value at
        // once.
        editor.apply();
    }

    public String getPrefUserLogInStatus() {
        return pref.getString(USER_LOG_IN_STATUS, "FALSE");
    }

}
