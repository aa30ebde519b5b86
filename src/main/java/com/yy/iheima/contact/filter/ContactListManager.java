package com.yy.iheima.contact.filter;

import android.widget.AbsListView;

/** Tells the dial screen when the user starts scrolling the filtered list, so it hides the pad. */
final class ContactListManager implements AbsListView.OnScrollListener {
    final FilterContactHelper helper;

    ContactListManager(FilterContactHelper helper) {
        this.helper = helper;
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
        // Fires for touch scroll and fling alike, and on every change away from idle. Going back
        // to idle reports nothing.
        if (scrollState != SCROLL_STATE_IDLE && helper.stateListener != null) {
            helper.stateListener.onFilterScroll(true);
        }
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
    }
}
