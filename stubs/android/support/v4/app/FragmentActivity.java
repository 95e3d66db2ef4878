/*
 * Stand-in for the support-v4 FragmentActivity, present only so that Glide 3.7.0 links: Glide
 * tests "instanceof FragmentActivity" and, on that branch, calls getSupportFragmentManager().
 * The app's activities do not extend it, so Glide always takes its framework path.
 */
package android.support.v4.app;

import android.app.Activity;

public abstract class FragmentActivity extends Activity {

    public abstract FragmentManager getSupportFragmentManager();
}
