package com.yy.iheima.community.mediashare.staggeredgridview.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;

import com.yy.iheima.community.mediashare.staggeredgridview.internal.PLA_AbsListView;

/**
 * The video community's multi-column list with pull-down refresh and page loading: pulling down
 * far enough at the top asks the listener to refresh; the owner keeps the loading state (loading,
 * all loaded, refreshing, footer state) here.
 */
public class XListView extends PLA_AbsListView {
    /** How far (in px, before density) the list must be pulled down to refresh. */
    private static final float PULL_DISTANCE_DP = 80f;

    /** Asked to refresh (pulled down) or to load the next page. */
    public interface XListViewListener {
        void onRefresh();

        void onLoadMore();
    }

    private XListViewListener listener;
    private boolean pullLoadEnabled;
    /**
     * loading, allLoaded and refreshing change only through their setters. This view reads them
     * but never sets them, so the owner must set them or the listener is asked again on the next
     * release.
     */
    private boolean loading;
    private boolean allLoaded;
    private boolean refreshing;
    /** 0 no footer, 1 "loading". */
    private int footerState;
    private String refreshTime;
    private int totalItemCount;
    private float downY = -1;

    public XListView(Context context) {
        super(context);
    }

    public XListView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public XListView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public void setXListViewListener(XListViewListener l) {
        this.listener = l;
    }

    /** Whether the next page loads when the end is reached. */
    public void setPullLoadEnable(boolean enable) {
        this.pullLoadEnabled = enable;
    }

    public boolean isLoading() {
        return loading;
    }

    public void setmLoading(boolean loading) {
        this.loading = loading;
    }

    public boolean isAllLoaded() {
        return allLoaded;
    }

    public void setmAllLoaded(boolean allLoaded) {
        this.allLoaded = allLoaded;
    }

    public boolean isRefreshing() {
        return refreshing;
    }

    public void setmIsRefreshing(boolean refreshing) {
        this.refreshing = refreshing;
    }

    public void setFooterView(int state) {
        this.footerState = state;
    }

    public int getFooterState() {
        return footerState;
    }

    /** The time of the last refresh, as shown to the user. */
    public void setRefreshTime(String time) {
        // The time also becomes the content description, so accessibility services read it out.
        this.refreshTime = time;
        setContentDescription(time);
    }

    /**
     * Must be kept in step with the adapter. While it is 0 the next page is never requested.
     */
    public void setmTotalItemCount(int count) {
        this.totalItemCount = count;
    }

    /**
     * Decides only on release, and the event always reaches the list too, so scrolling carries on
     * as normal.
     */
    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downY = ev.getY();
                break;
            case MotionEvent.ACTION_UP:
                // downY is -1 when no ACTION_DOWN was seen. The pull then counts as 0, which fires
                // neither request.
                float pulled = downY < 0 ? 0 : ev.getY() - downY;
                downY = -1;
                // The list is at the top when the first item is the first visible position and its
                // top is not above the padding. An empty list counts as at the top.
                boolean atTop = getFirstVisiblePosition() == 0
                        && (getChildCount() == 0 || getChildAt(0).getTop() >= getPaddingTop());
                // A refresh wins over loading more. Loading more needs an upward drag while the
                // last counted item is visible.
                if (atTop && !refreshing && listener != null
                        && pulled > PULL_DISTANCE_DP * getResources().getDisplayMetrics().density) {
                    listener.onRefresh();
                } else if (pullLoadEnabled && !loading && !allLoaded && listener != null
                        && totalItemCount > 0 && getLastVisiblePosition() >= totalItemCount - 1 && pulled < 0) {
                    listener.onLoadMore();
                }
                break;
            case MotionEvent.ACTION_CANCEL:
                downY = -1;
                break;
            default:
                break;
        }
        return super.onTouchEvent(ev);
    }
}
