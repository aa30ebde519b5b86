package com.yy.iheima.widget.listview;

import android.content.Context;
import android.database.Cursor;
import android.widget.AbsListView;
import android.widget.CursorAdapter;

/**
 * A cursor adapter that remembers the list's scroll state (given by the list's scroll listener),
 * so rows can leave photo loading and refreshes until the list is idle.
 */
public abstract class LazyCursorAdatper extends CursorAdapter {

    /**
     * Starts idle, so rows load normally until a scroll listener reports otherwise.
     */
    private int scrollState = AbsListView.OnScrollListener.SCROLL_STATE_IDLE;

    public LazyCursorAdatper(Context context, Cursor c, boolean autoRequery) {
        super(context, c, autoRequery);
    }

    public LazyCursorAdatper(Context context, Cursor c, int flags) {
        super(context, c, flags);
    }

    /** Receives an AbsListView.OnScrollListener SCROLL_STATE_ value. */
    public void setScrollState(int state) {
        scrollState = state;
    }

    public int getScrollState() {
        return scrollState;
    }

    public boolean isScrollIdle() {
        return scrollState == AbsListView.OnScrollListener.SCROLL_STATE_IDLE;
    }

    /** True while a cursor with live data is set. */
    public boolean isDataValid() {
        // mDataValid is the CursorAdapter field that holds this state.
        return mDataValid;
    }

    /** True while the list flings. */
    public boolean isBusy() {
        // Only a fling counts. A touch scroll is not busy.
        return scrollState == AbsListView.OnScrollListener.SCROLL_STATE_FLING;
    }
}
