package sg.bigo.xhalo.iheima.widget;

import android.widget.AbsListView;

/**
 * Scroll listener of a paged list: when the list comes to rest with its last row in view, the next
 * page is asked for, once, until onLoadComplete says it arrived.
 */
public class AbsScrollListener implements AbsListView.OnScrollListener {

    /** Loads the next page of the list. */
    public interface OnLoadDataListener {
        /** Whether there is a next page to load. */
        boolean shouldLoadData2();

        /** Loads the next page; onLoadComplete follows when it is in. */
        void onLoadData2();
    }

    private OnLoadDataListener loadDataListener;
    private boolean loading = false;
    private boolean lastItemVisible = false;

    public void setLoadDataCallback(OnLoadDataListener listener) {
        loadDataListener = listener;
    }

    /** The page asked for is in: the next one may be asked for. */
    public void onLoadComplete() {
        loading = false;
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
        if (scrollState == SCROLL_STATE_IDLE && lastItemVisible && !loading && loadDataListener != null
                && loadDataListener.shouldLoadData2()) {
            // Set before the call, so further idle scrolls ask for nothing until onLoadComplete. A
            // listener that completes synchronously still leaves it false.
            loading = true;
            loadDataListener.onLoadData2();
        }
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
        // True while the last row is even partly in view. An empty list never counts, so no page
        // is asked for before the first arrives.
        lastItemVisible = totalItemCount > 0 && firstVisibleItem + visibleItemCount >= totalItemCount;
    }
}
