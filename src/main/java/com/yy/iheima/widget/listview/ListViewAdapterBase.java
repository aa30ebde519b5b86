package com.yy.iheima.widget.listview;

import android.widget.AbsListView;
import android.widget.BaseAdapter;

/**
 * Base of the plain list adapters: remembers the list's scroll state (rows may leave avatar loads
 * until it is idle) and is told when the section shown in the list's pinned header changes.
 */
public abstract class ListViewAdapterBase extends BaseAdapter {

    /**
     * Stays idle until setScrollState is called.
     */
    private int scrollState = AbsListView.OnScrollListener.SCROLL_STATE_IDLE;

    /** Receives an AbsListView.OnScrollListener SCROLL_STATE_ value. */
    public void setScrollState(int state) {
        scrollState = state;
    }

    public int getScrollState() {
        return scrollState;
    }

    public boolean isScrollIdle() {
        // Touch scrolling and flinging both count as not idle.
        return scrollState == AbsListView.OnScrollListener.SCROLL_STATE_IDLE;
    }

    /**
     * The pinned header now shows the section of the row at headerPosition; adapters with section
     * headers override this to update it.
     */
    public void onSectionChanged(int headerPosition, int section) {
    }
}
