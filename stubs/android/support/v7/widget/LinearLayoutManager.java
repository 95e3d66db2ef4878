/*
 * Stand-in for the recyclerview-v7 LinearLayoutManager: a vertical list, shown by a ListView.
 */
package android.support.v7.widget;

import android.content.Context;
import android.widget.AbsListView;

/**
 * Rows shown in a ListView; both finders give -1 when no row is shown.
 */
public class LinearLayoutManager extends RecyclerView.LayoutManager {

    public LinearLayoutManager(Context context) {
    }

    @Override
    AbsListView createList(Context context) {
        return new RecyclerView.RowList(context);
    }

    public int findFirstVisibleItemPosition() {
        AbsListView list = recyclerView == null ? null : recyclerView.list;
        return list == null || list.getChildCount() == 0 ? -1 : list.getFirstVisiblePosition();
    }

    public int findLastVisibleItemPosition() {
        AbsListView list = recyclerView == null ? null : recyclerView.list;
        return list == null || list.getChildCount() == 0 ? -1 : list.getLastVisiblePosition();
    }
}
