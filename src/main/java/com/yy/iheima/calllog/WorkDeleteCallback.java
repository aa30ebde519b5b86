package com.yy.iheima.calllog;

import android.widget.AbsListView;

/**
 * Scrolling the call log: passes the scroll state and the visible rows to the adapter (avatars
 * load when idle), tells the top bar the scroll direction and hides the keypad.
 */
class WorkDeleteCallback implements AbsListView.OnScrollListener {
    final CallLogFragment fragment;

    WorkDeleteCallback(CallLogFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
        // The adapter takes the scroll state only while the call log list is the one shown.
        if (fragment.isCallLogListShown()) {
            fragment.adapter.setScrollState(scrollState);
        }
        // Any start of movement, a drag or a fling, puts the keypad away.
        if (scrollState != SCROLL_STATE_IDLE && fragment.isKeypadShown()) {
            fragment.hideKeypad(true);
        }
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
        fragment.hintPopup.onScroll(view, firstVisibleItem, visibleItemCount, totalItemCount);
        if (fragment.isCallLogListShown()) {
            // The header rows are in the list's count but not in the adapter's.
            int headers = totalItemCount - fragment.adapter.getCount();
            // A negative difference is treated as no headers. Example: 52 list rows and 50 in the
            // adapter give 2 headers, so first visible 1 with 10 visible gives the range 0 to 8.
            int first = Math.max(0, firstVisibleItem - Math.max(0, headers));
            int last = Math.max(0, firstVisibleItem + visibleItemCount - 1 - Math.max(0, headers));
            fragment.adapter.setVisibleRange(first, last);
        }
    }
}
