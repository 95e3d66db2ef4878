/*
 * Stand-in for the recyclerview-v7 GridLayoutManager: rows of spanCount cells, shown by a GridView.
 */
package android.support.v7.widget;

import android.content.Context;
import android.widget.AbsListView;

public class GridLayoutManager extends LinearLayoutManager {

    private final int spanCount;

    public GridLayoutManager(Context context, int spanCount) {
        super(context);
        this.spanCount = spanCount;
    }

    @Override
    AbsListView createList(Context context) {
        return new RecyclerView.GridList(context, spanCount);
    }
}
