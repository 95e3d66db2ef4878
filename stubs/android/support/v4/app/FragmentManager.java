/*
 * Stand-in for the support-v4 FragmentManager, present only for the members Glide 3.7.0's
 * support-fragment branch names (never taken in this app; see FragmentActivity).
 */
package android.support.v4.app;

public abstract class FragmentManager {

    public abstract FragmentTransaction beginTransaction();

    public abstract Fragment findFragmentByTag(String tag);
}
