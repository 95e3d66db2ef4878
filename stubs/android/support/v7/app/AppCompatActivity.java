/*
 * Stand-in for the appcompat-v7 AppCompatActivity. It is a framework Activity: the support action
 * bar is the framework one set from the toolbar (the theme has no window action bar), and the
 * support fragment manager is the framework FragmentManager.
 */
package android.support.v7.app;

import android.app.Activity;
import android.app.FragmentManager;
import android.support.v7.widget.Toolbar;

public class AppCompatActivity extends Activity {

    /**
     * The framework wires the toolbar's navigation button when the action bar is set, so a
     * navigation listener the caller sets afterwards replaces it, as in the support library.
     */
    public void setSupportActionBar(Toolbar toolbar) {
        setActionBar(toolbar);
    }

    public ActionBar getSupportActionBar() {
        android.app.ActionBar actionBar = getActionBar();
        return actionBar == null ? null : new ActionBar(actionBar);
    }

    public FragmentManager getSupportFragmentManager() {
        return getFragmentManager();
    }
}
