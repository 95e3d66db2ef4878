package codes.almohands.Adapter;

import android.app.FragmentManager;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentPagerAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * Pages of a tabbed screen, in the order they are added. Pages have no titles: the callers set
 * the tab texts themselves after setupWithViewPager.
 */
public class ProfileTabsAdapter extends FragmentPagerAdapter {

    private final List<Fragment> mFragmentList = new ArrayList<>();

    public ProfileTabsAdapter(FragmentManager manager) {
        super(manager);
    }

    @Override
    public Fragment getItem(int position) {
        return mFragmentList.get(position);
    }

    @Override
    public int getCount() {
        return mFragmentList.size();
    }

    /**
     * Appends the next page; the add order is the tab order. This does not call
     * notifyDataSetChanged, so pages added after the ViewPager has the adapter need that call as
     * well.
     */
    public void addFrag(Fragment fragment) {
        mFragmentList.add(fragment);
    }
}
