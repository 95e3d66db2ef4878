package codes.almohands.Interfaces;

/**
 * Callback with no arguments, so the implementer must track its own paging state.
 */
public interface OnLoadMoreListener {

    /**
     * The onLoadMore interface function.
     * <p>
     * Used as a listener for the loadmore event.
     */
    void onLoadMore();

}
