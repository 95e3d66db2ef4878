/*
 * Stand-in for the support-v4 Fragment. It is the framework Fragment, run by the activity's
 * framework FragmentManager (AppCompatActivity.getSupportFragmentManager hands that one out).
 */
package android.support.v4.app;

public class Fragment extends android.app.Fragment {
}
