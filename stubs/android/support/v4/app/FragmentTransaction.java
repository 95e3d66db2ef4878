/*
 * Stand-in for the support-v4 FragmentTransaction, present only for the members Glide 3.7.0's
 * support-fragment branch names (never taken in this app; see FragmentActivity).
 */
package android.support.v4.app;

public abstract class FragmentTransaction {

    public abstract FragmentTransaction add(Fragment fragment, String tag);

    public abstract int commitAllowingStateLoss();
}
