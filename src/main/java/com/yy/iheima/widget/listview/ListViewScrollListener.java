package com.yy.iheima.widget.listview;

/**
 * An adapter that follows its list's scrolling: it is told the scroll state and the rows coming
 * into view, so it can leave loading row data until the list is idle.
 */
public interface ListViewScrollListener {
    /** True while the list is at rest. */
    boolean isIdle();

    /** True while the adapter is loading and should not be asked for more. */
    boolean isBusy();

    /** Receives an AbsListView.OnScrollListener SCROLL_STATE_ value. */
    void setScrollState(int state);

    /** Whether rows load their data as soon as they are shown. */
    void setAutoLoadData(boolean autoLoadData);

    /** Rows startLoadRows to endLoadRows (inclusive) are in view and may load their data. */
    void loadRows(int startLoadRows, int endLoadRows);
}
