/*
 * A ListView that asks a listener for more rows when the user scrolls to its end, showing a
 * progress bar or a no-more text in a footer. The list registers itself as its own scroll listener
 * and keeps any listener passed to setOnScrollListener aside, forwarding each scroll event to it
 * first. A request fires only while scrolling, only if the rows overflow the screen, and only once
 * until the caller reports completion through onLoadComplete. After setLoadMoreEnabled(false),
 * reaching the end shows the no-more text instead.
 */
package com.duowan.mobile.gamecenter.ui.views;

import android.annotation.SuppressLint;
import android.content.Context;
import android.util.AttributeSet;
import android.util.Log;
import android.view.LayoutInflater;
import android.widget.AbsListView;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.yy.yymeet.R;

/**
 * <p>上拉加载更多的ListView</p>
 */
public class LoadMoreListView extends ListView implements AbsListView.OnScrollListener {
    private OnLoadMoreListener loadMoreListener;
    private OnScrollListener externalScrollListener;

    private RelativeLayout footer;
    private TextView noMoreText;
    private ProgressBar loadingBar;

    /**
     * When false, reaching the end shows noMoreText instead of requesting a load.
     */
    private boolean hasMore = true;
    /**
     * Last state from onScrollStateChanged, where 0 is SCROLL_STATE_IDLE.
     */
    private int scrollState;
    private boolean loading = false;
    private LayoutInflater inflater;

    public LoadMoreListView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initFooter(context);
    }

    public LoadMoreListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initFooter(context);
    }

    private void initFooter(Context context) {
        inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        footer = (RelativeLayout) inflater.inflate(R.layout.gc_listview_load_more_footer, this, false);
        noMoreText = (TextView) footer.findViewById(R.id.no_more_textView);
        loadingBar = (ProgressBar) footer.findViewById(R.id.load_more_progressBar);
        // The footer is added unselectable and with no data; it counts in the totalItemCount that
        // onScroll receives.
        addFooterView(footer, null, false);
        // super is called directly because this class overrides setOnScrollListener to store
        // external listeners; going through the override would leave the list without its own
        // callback.
        super.setOnScrollListener(this);
    }

    @Override
    public void setAdapter(ListAdapter adapter) {
        super.setAdapter(adapter);
    }

    @Override
    public void setOnScrollListener(OnScrollListener l) {
        externalScrollListener = l;
    }

    public void setOnLoadMoreListener(OnLoadMoreListener loadMoreListener) {
        this.loadMoreListener = loadMoreListener;
    }

    @Override
    @SuppressLint("ShowToast")
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
        if (externalScrollListener != null) {
            externalScrollListener.onScroll(view, firstVisibleItem, visibleItemCount, totalItemCount);
        }
        if (loadMoreListener != null) {
            // Everything fits on screen, so there is nothing further to scroll to: hide both
            // footer views and never request.
            if (visibleItemCount == totalItemCount) {
                loadingBar.setVisibility(GONE);
                noMoreText.setVisibility(GONE);
            } else {
                // Example: first 10, visible 6, total 17 including the footer, one header: 16 >=
                // 16, so the end is reached.
                boolean loadMore = firstVisibleItem + visibleItemCount >= totalItemCount - getHeaderViewsCount();
                // scrollState != 0 keeps layout passes and idle updates from triggering a load;
                // only touch scrolling or a fling can.
                if (!loading && loadMore && scrollState != 0) {
                    if (!hasMore) {
                        noMoreText.setVisibility(VISIBLE);
                    } else {
                        loadingBar.setVisibility(VISIBLE);
                        noMoreText.setVisibility(INVISIBLE);
                        // Stays true until onLoadComplete, which blocks further requests.
                        loading = true;
                        notifyLoadMore();
                    }
                }
            }
        }
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
        this.scrollState = scrollState;
        if (externalScrollListener != null) {
            externalScrollListener.onScrollStateChanged(view, scrollState);
        }
    }

    public void setLoadMoreEnabled(boolean hasMore) {
        this.hasMore = hasMore;
        // Clears any shown no-more text whichever value is passed; it reappears at the next scroll
        // to the end while hasMore is false.
        noMoreText.setVisibility(INVISIBLE);
    }

    public void notifyLoadMore() {
        Log.d("LoadMoreListView", "onLoadMore");
        if (loadMoreListener != null) {
            loadMoreListener.onLoadMore();
        }
    }

    public void onLoadComplete() {
        // Must be called after each load, or loading stays true and no further request fires.
        loading = false;
        loadingBar.setVisibility(GONE);
    }

    public interface OnLoadMoreListener {

        public void onLoadMore();
    }
}
