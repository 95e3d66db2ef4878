/*
 * Stand-in for the support-v4 ViewPager. It shows its adapter's current page and nothing else:
 * moving to another page (setCurrentItem, or a tap on a TabLayout tab) drops the old page and
 * puts the new one in, then tells the page change listeners. Pages do not follow a swipe.
 */
package android.support.v4.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import java.util.ArrayList;
import java.util.List;

public class ViewPager extends FrameLayout {

    /**
     * Only onPageSelected here; the support interface also has onPageScrolled and
     * onPageScrollStateChanged.
     */
    public interface OnPageChangeListener {
        void onPageSelected(int position);
    }

    private final List<OnPageChangeListener> listeners = new ArrayList<>();
    private PagerAdapter adapter;
    private int currentItem;
    private Object currentPage;

    public ViewPager(Context context) {
        super(context);
    }

    public ViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setAdapter(PagerAdapter adapter) {
        if (currentPage != null) {
            this.adapter.destroyItem(this, currentItem, currentPage);
            currentPage = null;
        }
        this.adapter = adapter;
        currentItem = 0;
        if (adapter != null && adapter.getCount() > 0) {
            // Fragment pages are added to this view by its id.
            if (getId() == NO_ID) {
                setId(generateViewId());
            }
            currentPage = adapter.instantiateItem(this, currentItem);
        }
    }

    public PagerAdapter getAdapter() {
        return adapter;
    }

    public int getCurrentItem() {
        return currentItem;
    }

    public void setCurrentItem(int item) {
        if (adapter == null || adapter.getCount() == 0) {
            return;
        }
        item = Math.max(0, Math.min(item, adapter.getCount() - 1));
        if (item == currentItem) {
            return;
        }
        adapter.destroyItem(this, currentItem, currentPage);
        currentItem = item;
        currentPage = adapter.instantiateItem(this, item);
        for (OnPageChangeListener listener : new ArrayList<>(listeners)) {
            listener.onPageSelected(item);
        }
    }

    public void addOnPageChangeListener(OnPageChangeListener listener) {
        listeners.add(listener);
    }
}
