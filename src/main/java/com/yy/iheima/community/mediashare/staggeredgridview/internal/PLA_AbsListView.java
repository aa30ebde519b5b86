package com.yy.iheima.community.mediashare.staggeredgridview.internal;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.AbsListView;
import android.widget.GridView;

/**
 * Base of the video community's multi-column list: items laid out in columns (two by default),
 * with a scroll listener that is told about this list.
 */
public class PLA_AbsListView extends GridView {

    /** Told when the list scrolls, with the list itself. */
    public interface OnScrollListener {
        /** 0 idle, 1 touch scroll, 2 fling, as in AbsListView.OnScrollListener. */
        void onScrollStateChanged(PLA_AbsListView view, int scrollState);

        void onScroll(PLA_AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount);
    }

    public PLA_AbsListView(Context context) {
        super(context);
        init();
    }

    public PLA_AbsListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public PLA_AbsListView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init();
    }

    /**
     * Every constructor ends here, so a list built in code or from XML starts with two columns
     * that stretch to share the width.
     */
    private void init() {
        setNumColumns(2);
        setStretchMode(STRETCH_COLUMN_WIDTH);
    }

    /**
     * Wraps the listener so it receives this list rather than the AbsListView the platform passes.
     * Null clears the platform listener, and each call replaces the one before.
     */
    public void setOnScrollListener(final OnScrollListener listener) {
        if (listener == null) {
            super.setOnScrollListener(null);
            return;
        }
        super.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
                listener.onScrollStateChanged(PLA_AbsListView.this, scrollState);
            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
                listener.onScroll(PLA_AbsListView.this, firstVisibleItem, visibleItemCount, totalItemCount);
            }
        });
    }
}
