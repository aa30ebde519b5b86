package com.yy.mobile.ui.widget;

import android.view.View;
import android.widget.AbsListView;

/**
 * Loads a list's next page when it is scrolled to its end: asks the load listener for it (unless
 * that says it was the last page) and shows loading in the StatusLayout until the screen calls
 * onLoadComplete. Scroll events go on to the delegate listener.
 */
public class StatusScrollListener implements AbsListView.OnScrollListener {
    /** Only a spinner while loading. */
    public static final int TYPE_LOADING = 1;
    /** A spinner, and a retry line when loading fails. */
    public static final int TYPE_LOADING_ERROR = 2;
    /** A spinner, a retry line, and a "nothing more" line. */
    public static final int TYPE_ALL = 3;

    /** Loads the next page. */
    public interface LoadListener {
        void onLoad();

        /** True when the page shown was the last one. */
        boolean isLastPage();
    }

    private final StatusLayout statusLayout;
    private LoadListener loadListener;
    private AbsListView.OnScrollListener delegate;
    private View.OnClickListener retryListener;
    private View.OnClickListener noDataListener;
    /**
     * The types are ordered, each showing the lines of the ones below it, which the >= checks rely
     * on.
     */
    private int statusType = TYPE_LOADING;
    /**
     * While true, no further page is asked for. Only onLoadComplete, onLoadError or onNoMoreData
     * clear it.
     */
    private boolean loading;
    private boolean atEnd;

    public StatusScrollListener(StatusLayout statusLayout) {
        this.statusLayout = statusLayout;
    }

    public void setLoadListener(LoadListener listener) {
        this.loadListener = listener;
    }

    public void setLoadMoreListener(LoadListener listener) {
        this.loadListener = listener;
    }

    public void setStatusListener(LoadListener listener) {
        this.loadListener = listener;
    }

    public void setDelegateScrollListener(AbsListView.OnScrollListener delegate) {
        this.delegate = delegate;
    }

    public void setStatusType(int type) {
        this.statusType = type;
    }

    public void setRetryListener(View.OnClickListener listener) {
        this.retryListener = listener;
    }

    public void setNoDataListener(View.OnClickListener listener) {
        this.noDataListener = listener;
    }

    public boolean isLoading() {
        return loading;
    }

    /** The page asked for arrived: the strip hides and the next end of the list loads again. */
    public void onLoadComplete() {
        // A screen that never calls one of the completion methods gets no further page.
        loading = false;
        if (statusLayout != null) {
            statusLayout.hide();
        }
    }

    public void onLoadFinished() {
        onLoadComplete();
    }

    public void dismissLoading() {
        onLoadComplete();
    }

    /** Loading the page failed: a retry line when the type shows one. */
    public void onLoadError(int textRes) {
        loading = false;
        if (statusLayout == null) {
            return;
        }
        if (statusType >= TYPE_LOADING_ERROR) {
            // Without a retry listener, a tap calls loadNext directly, which still checks loading
            // and isLastPage.
            statusLayout.showError(textRes, retryListener != null ? retryListener : new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    loadNext();
                }
            });
        } else {
            statusLayout.hide();
        }
    }

    /** There is nothing more: a "no more" line when the type shows one. */
    public void onNoMoreData(CharSequence message) {
        loading = false;
        if (statusLayout == null) {
            return;
        }
        if (statusType >= TYPE_ALL) {
            statusLayout.showNoData(message, noDataListener);
        } else {
            statusLayout.hide();
        }
    }

    private void loadNext() {
        // isLastPage is asked on every try. When it returns true, no spinner shows and nothing
        // loads.
        if (loading || loadListener == null || loadListener.isLastPage()) {
            return;
        }
        // The flag and spinner come before onLoad. An onLoad that completes at once and calls
        // onLoadComplete then leaves both cleared.
        loading = true;
        if (statusLayout != null) {
            statusLayout.showLoading();
        }
        loadListener.onLoad();
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
        // A load is asked for only when scrolling stops at the end, not on every onScroll, so one
        // fling past the end asks once.
        if (scrollState == SCROLL_STATE_IDLE && atEnd) {
            loadNext();
        }
        if (delegate != null) {
            delegate.onScrollStateChanged(view, scrollState);
        }
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
        // An empty list never counts as at the end, so the first page is not asked for here. With
        // first 10, visible 5 and total 15, it is at the end.
        atEnd = totalItemCount > 0 && firstVisibleItem + visibleItemCount >= totalItemCount;
        if (delegate != null) {
            delegate.onScroll(view, firstVisibleItem, visibleItemCount, totalItemCount);
        }
    }
}
