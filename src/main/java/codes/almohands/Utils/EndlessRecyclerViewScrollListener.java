package codes.almohands.Utils;

import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;

/**
 * Calls onLoadMore when the list is scrolled to within a few rows of its end. After a call it
 * waits until the list has grown before it can call again, so each new page is asked for once; a
 * page that never arrives (for example past the last one) stops further calls.
 */
public abstract class EndlessRecyclerViewScrollListener extends RecyclerView.OnScrollListener {

    // How many rows before the end the next page is asked for.
    private int visibleThreshold = 5;
    // Pages asked for so far; the first page is loaded by the caller itself.
    private int currentPage = 1;
    // The item count seen when the last page was asked for.
    private int previousTotalItemCount = 0;
    // True while a page is awaited. It starts true, so nothing is asked for before the first page.
    private boolean loading = true;

    private LinearLayoutManager mLayoutManager;

    /**
     * Only this manager's counts are read, so it must be the one laying out the list this listener
     * is added to.
     */
    public EndlessRecyclerViewScrollListener(LinearLayoutManager layoutManager) {
        this.mLayoutManager = layoutManager;
    }

    @Override
    public void onScrolled(RecyclerView view, int dx, int dy) {
        int totalItemCount = mLayoutManager.getItemCount();
        int lastVisibleItemPosition = mLayoutManager.findLastVisibleItemPosition();

        // A shorter list means it was cleared and reloaded from its first page, so counting
        // starts again.
        if (totalItemCount < previousTotalItemCount) {
            currentPage = 1;
            previousTotalItemCount = 0;
            loading = true;
        }

        // The awaited page has arrived once the list grows.
        if (loading && totalItemCount > previousTotalItemCount) {
            loading = false;
            previousTotalItemCount = totalItemCount;
        }

        // With 20 rows, the call comes once the last visible position is 16 or more, since 16 + 5
        // > 20.
        if (!loading && lastVisibleItemPosition + visibleThreshold > totalItemCount) {
            currentPage++;
            loading = true;
            // The first call passes page 2, because the first page counts as loaded already.
            onLoadMore(currentPage, totalItemCount, view);
        }
    }

    public abstract void onLoadMore(int page, int totalItemsCount, RecyclerView view);

}
