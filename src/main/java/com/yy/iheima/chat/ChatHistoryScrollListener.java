/*
 * Turns list scroll positions into adapter positions for the chat history fragment and gives the
 * adapter its visible range and scroll state. It then passes scroll events on to the fragment's
 * own scrollListener when one is set.
 */
package com.yy.iheima.chat;

import android.widget.AbsListView;

class ChatHistoryScrollListener implements AbsListView.OnScrollListener {
    final ChatHistoryFragment fragment;

    ChatHistoryScrollListener(ChatHistoryFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
        int visibleTotal;
        int first;
        int last;
        // Items beyond the adapter's count belong to the list's extra views; leave them out of the visible range.
        int offset = totalItemCount - fragment.adapter.getCount();
        if (offset > 0) {
            // With one extra view (offset 1) and 8 visible items, firstVisibleItem 0 gives rows 0
            // to 6, while firstVisibleItem 5 gives first 4 and last 11.
            if (firstVisibleItem == 0) {
                first = firstVisibleItem;
                visibleTotal = visibleItemCount - offset;
            } else {
                first = firstVisibleItem - offset;
                visibleTotal = visibleItemCount;
            }
        } else {
            first = firstVisibleItem;
            visibleTotal = visibleItemCount;
        }
        last = (first + visibleTotal) - 1;
        // Clamps to 0 when nothing counts as visible; for example, first 0 with visibleTotal 0
        // would give -1.
        if (last < 0) {
            last = 0;
        }
        fragment.adapter.setVisibleRange(first, last);
        if (fragment.scrollListener != null) {
            fragment.scrollListener.onScroll(view, firstVisibleItem, visibleItemCount, totalItemCount);
        }
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
        // A scroll state change is stored in the adapter before the delayed refresh is scheduled.
        fragment.adapter.setScrollState(scrollState);
        fragment.adapter.scheduleDelayedRefresh();
    }
}
