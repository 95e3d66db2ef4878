/*
 * Stand-in for the support-v4 PagerAdapter: the pages a ViewPager shows, made and dropped one at a
 * time as the pager moves.
 */
package android.support.v4.view;

import android.view.ViewGroup;

public abstract class PagerAdapter {

    public abstract int getCount();

    public CharSequence getPageTitle(int position) {
        return null;
    }

    /** Puts page position into container and returns the object that stands for it. */
    public abstract Object instantiateItem(ViewGroup container, int position);

    /** Takes the page made by instantiateItem out of container. */
    public abstract void destroyItem(ViewGroup container, int position, Object object);
}
