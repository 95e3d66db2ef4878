/*
 * Stand-in for the recyclerview-v7 RecyclerView. The rows are shown by a framework list that the
 * layout manager makes (a ListView for LinearLayoutManager, a GridView for GridLayoutManager),
 * fed from the RecyclerView.Adapter: a row view comes from onCreateViewHolder once and is bound by
 * onBindViewHolder for each position it shows. The list's scrolling is passed on to the scroll
 * listeners. With no height limit (inside a scrolling parent) it measures all of its rows.
 */
package android.support.v7.widget;

import android.content.Context;
import android.database.DataSetObservable;
import android.database.DataSetObserver;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Parcel;
import android.os.Parcelable;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.ListView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class RecyclerView extends FrameLayout {

    public static final int SCROLL_STATE_IDLE = 0;

    private final List<OnScrollListener> scrollListeners = new ArrayList<>();
    private LayoutManager layoutManager;
    AbsListView list;
    private Adapter<?> adapter;
    private DataSetObserver adapterObserver;
    private Rows rows;
    private int scrollState = SCROLL_STATE_IDLE;
    private int lastFirstPosition;
    private int lastFirstTop;

    public RecyclerView(Context context) {
        super(context);
    }

    public RecyclerView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /** The framework list measures its rows on every layout, so there is nothing to skip. */
    public void setHasFixedSize(boolean hasFixedSize) {
    }

    public void setLayoutManager(LayoutManager layout) {
        if (layout == layoutManager) {
            return;
        }
        if (list != null) {
            removeView(list);
            list = null;
        }
        if (layoutManager != null) {
            layoutManager.recyclerView = null;
        }
        layoutManager = layout;
        if (layout == null) {
            return;
        }
        // A manager already attached to another RecyclerView is simply taken over here;
        // RecyclerView throws IllegalArgumentException in that case.
        layout.recyclerView = this;
        list = layout.createList(getContext());
        list.setSelector(new ColorDrawable(Color.TRANSPARENT));
        list.setDescendantFocusability(FOCUS_AFTER_DESCENDANTS);
        list.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
                // The list's idle, touch-scroll and fling states have the same values as
                // RecyclerView's idle, dragging and settling.
                RecyclerView.this.scrollState = scrollState;
                for (OnScrollListener listener : new ArrayList<>(scrollListeners)) {
                    listener.onScrollStateChanged(RecyclerView.this, scrollState);
                }
            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
                dispatchScrolled(view, firstVisibleItem);
            }
        });
        addView(list, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        showRows();
    }

    public LayoutManager getLayoutManager() {
        return layoutManager;
    }

    public void setAdapter(Adapter adapter) {
        if (this.adapter != null) {
            this.adapter.observable.unregisterObserver(adapterObserver);
        }
        this.adapter = adapter;
        rows = null;
        adapterObserver = null;
        if (adapter != null) {
            rows = new Rows(adapter);
            adapterObserver = new DataSetObserver() {
                @Override
                public void onChanged() {
                    rows.notifyDataSetChanged();
                }
            };
            adapter.observable.registerObserver(adapterObserver);
        }
        if (list != null) {
            showRows();
        }
    }

    public void addOnScrollListener(OnScrollListener listener) {
        scrollListeners.add(listener);
    }

    public void smoothScrollToPosition(int position) {
        if (list != null) {
            list.smoothScrollToPosition(position);
        }
    }

    @Override
    public boolean canScrollVertically(int direction) {
        return list != null && list.canScrollVertically(direction);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        if (MeasureSpec.getMode(heightMeasureSpec) == MeasureSpec.UNSPECIFIED) {
            // Given no limit, the framework lists would measure a single row; with the largest
            // limit they add up all of them.
            heightMeasureSpec = MeasureSpec.makeMeasureSpec((1 << 30) - 1, MeasureSpec.AT_MOST);
        }
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    /**
     * Tells the scroll listeners how far the rows moved since the last call; a move made by a
     * layout rather than a scroll counts as 0, as in RecyclerView.
     */
    private void dispatchScrolled(AbsListView view, int firstPosition) {
        View first = view.getChildAt(0);
        int dy = 0;
        if (first != null) {
            int top = first.getTop();
            if (scrollState != SCROLL_STATE_IDLE) {
                // This assumes every row has the first row's height. Going from row 3 at top -80
                // to row 4 at top -10, with 100-pixel rows, gives 1 * 100 - 80 + 10 = 30.
                // RecyclerView reports the exact pixels scrolled.
                dy = (firstPosition - lastFirstPosition) * first.getHeight() + lastFirstTop - top;
            }
            lastFirstTop = top;
        } else {
            lastFirstTop = 0;
        }
        lastFirstPosition = firstPosition;
        for (OnScrollListener listener : new ArrayList<>(scrollListeners)) {
            listener.onScrolled(this, 0, dy);
        }
    }

    private void showRows() {
        list.setAdapter(rows);
        list.setRecyclerListener(rows);
        applyPendingScroll();
    }

    private void applyPendingScroll() {
        if (rows != null && layoutManager.pendingPosition >= 0) {
            list.setSelectionFromTop(layoutManager.pendingPosition, layoutManager.pendingOffset);
            layoutManager.pendingPosition = -1;
        }
    }

    /** The framework list's view of the adapter. */
    private final class Rows extends BaseAdapter implements AbsListView.RecyclerListener {

        private final Adapter<ViewHolder> adapter;
        private final Map<View, ViewHolder> holders = new HashMap<>();

        @SuppressWarnings("unchecked")
        Rows(Adapter<?> adapter) {
            this.adapter = (Adapter<ViewHolder>) adapter;
        }

        @Override
        public int getCount() {
            return adapter.getItemCount();
        }

        @Override
        public Object getItem(int position) {
            return null;
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ViewHolder holder = convertView == null ? null : holders.get(convertView);
            if (holder == null) {
                // Every row is created with view type 0. RecyclerView passes the adapter's
                // getItemViewType for the position.
                holder = adapter.onCreateViewHolder(RecyclerView.this, 0);
                holders.put(holder.itemView, holder);
            }
            adapter.onBindViewHolder(holder, position);
            return holder.itemView;
        }

        /** A row that leaves the list is detached from the window as far as the adapter knows. */
        @Override
        public void onMovedToScrapHeap(View view) {
            ViewHolder holder = holders.get(view);
            if (holder != null) {
                adapter.onViewDetachedFromWindow(holder);
            }
        }
    }

    /**
     * The framework lists refuse a layout when the row count changed without a notification;
     * RecyclerView takes the new count instead, and so do these.
     */
    static final class RowList extends ListView {

        RowList(Context context) {
            super(context);
            setDivider(null);
            setItemsCanFocus(true);
        }

        @Override
        protected void layoutChildren() {
            if (getAdapter() != null && getCount() != getAdapter().getCount()) {
                ((BaseAdapter) getAdapter()).notifyDataSetChanged();
            }
            super.layoutChildren();
        }
    }

    static final class GridList extends GridView {

        GridList(Context context, int columns) {
            super(context);
            setNumColumns(columns);
        }

        @Override
        protected void layoutChildren() {
            if (getAdapter() != null && getCount() != getAdapter().getCount()) {
                ((BaseAdapter) getAdapter()).notifyDataSetChanged();
            }
            super.layoutChildren();
        }
    }

    public abstract static class Adapter<VH extends ViewHolder> {

        final DataSetObservable observable = new DataSetObservable();

        public abstract VH onCreateViewHolder(ViewGroup parent, int viewType);

        public abstract void onBindViewHolder(VH holder, int position);

        public abstract int getItemCount();

        public void onViewDetachedFromWindow(VH holder) {
        }

        public final void notifyDataSetChanged() {
            observable.notifyChanged();
        }
    }

    public abstract static class ViewHolder {

        public final View itemView;

        public ViewHolder(View itemView) {
            this.itemView = itemView;
        }
    }

    public static class LayoutParams extends ViewGroup.MarginLayoutParams {

        public LayoutParams(int width, int height) {
            super(width, height);
        }
    }

    public abstract static class OnScrollListener {

        public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
        }

        public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
        }
    }

    public abstract static class LayoutManager {

        RecyclerView recyclerView;
        int pendingPosition = -1;
        int pendingOffset;

        /** The framework list that shows the rows for this layout. */
        abstract AbsListView createList(Context context);

        /** The first shown row and its distance from the top; it never fails, attached or not. */
        public Parcelable onSaveInstanceState() {
            AbsListView list = recyclerView == null ? null : recyclerView.list;
            if (list == null || list.getChildCount() == 0) {
                return new SavedState(pendingPosition, pendingOffset);
            }
            return new SavedState(list.getFirstVisiblePosition(), list.getChildAt(0).getTop() - list.getPaddingTop());
        }

        /** Scrolls back to a saved row, now or once the list has an adapter. */
        public void onRestoreInstanceState(Parcelable state) {
            if (state instanceof SavedState) {
                pendingPosition = ((SavedState) state).position;
                pendingOffset = ((SavedState) state).offset;
                if (recyclerView != null) {
                    recyclerView.applyPendingScroll();
                }
            }
        }

        public int getItemCount() {
            return recyclerView == null || recyclerView.adapter == null ? 0 : recyclerView.adapter.getItemCount();
        }
    }

    public static class SavedState implements Parcelable {

        final int position;
        final int offset;

        SavedState(int position, int offset) {
            this.position = position;
            this.offset = offset;
        }

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeInt(position);
            dest.writeInt(offset);
        }

        public static final Creator<SavedState> CREATOR = new Creator<SavedState>() {
            @Override
            public SavedState createFromParcel(Parcel source) {
                return new SavedState(source.readInt(), source.readInt());
            }

            @Override
            public SavedState[] newArray(int size) {
                return new SavedState[size];
            }
        };
    }
}
