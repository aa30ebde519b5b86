/*
 * Scroll listener that starts a "load more" when scrolling stops near the end of a list. onScroll
 * records whether the last visible row is within the threshold of the end. onScrollStateChanged
 * then, on idle, checks the callback and the loading flag, shows the footer and asks the callback
 * to load. The callback must call onLoadComplete when done, to clear the flag and remove the
 * footer. Both scroll events are also passed on to scrollListener when it is set.
 */
package com.yy.iheima.widget;

import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.ListView;

import com.yy.sdk.util.BaseLogger;

public class LoadMoreScrollListener implements AbsListView.OnScrollListener {
    private static final String TAG = LoadMoreScrollListener.class.getSimpleName();

    /**
     * The number of rows before the true end that already counts as the bottom.
     */
    private int threshold = 1;
    private boolean atBottom;
    /**
     * This flag is true from startLoading until onLoadComplete. It blocks duplicate load requests.
     */
    private boolean loading = false;
    private ListView listView;
    private View footerView;
    private ViewGroup container;
    private LoadMoreCallback callback;
    private AbsListView.OnScrollListener scrollListener;

    public interface LoadMoreCallback {
        public boolean canLoadMore();
        public void onLoadMore();
    }

    public void setCallback(final LoadMoreCallback callback) {
        this.callback = callback;
    }

    /**
     * This method resets the loading flag, so a later idle scroll at the bottom can trigger
     * another load.
     */
    public void onLoadComplete() {
        BaseLogger.log(TAG, "onLoadComplete");
        loading = false;
        if (container != null) {
            container.removeView(footerView);
        }
        if (listView != null) {
            listView.removeFooterView(footerView);
        }
    }

    protected void startLoading() {
        BaseLogger.log(TAG, "onLoading");
        loading = true;
        if (container != null) {
            container.addView(footerView);
        }
        if (listView != null) {
            listView.addFooterView(footerView);
        }
    }

    @Override
    public void onScroll(final AbsListView view, final int firstVisibleItem,
            final int visibleItemCount, final int totalItemCount) {
        // Example with 20 items and threshold 1: firstVisibleItem 15 with 4 visible gives 19 >=
        // 19, so it is at the bottom. An empty list never counts as the bottom.
        atBottom = totalItemCount > 0 && firstVisibleItem + visibleItemCount >= totalItemCount - threshold;

        if (scrollListener != null) {
            scrollListener.onScroll(view, firstVisibleItem, visibleItemCount, totalItemCount);
        }
    }

    @Override
    public void onScrollStateChanged(final AbsListView view, final int scrollState) {
        // Loading is only checked when scrolling comes to rest, not on every scroll frame, and
        // never while a load is running or when canLoadMore is false.
        if (scrollState == SCROLL_STATE_IDLE && callback != null
                && atBottom && !loading && callback.canLoadMore()) {
            // startLoading runs before onLoadMore. If the callback finishes synchronously and
            // calls onLoadComplete, its reset then wins instead of being overwritten.
            startLoading();
            callback.onLoadMore();
        }

        if (scrollListener != null) {
            scrollListener.onScrollStateChanged(view, scrollState);
        }
    }
}
