package com.yy.mobile.ui.channel;

import android.widget.AbsListView;

/**
 * Follows whether the user scrolled the chat up: while reading older lines new lines do not pull
 * the list down; back at the bottom it follows them again.
 */
class ChatScrollListener implements AbsListView.OnScrollListener {
    private final ChatFragment fragment;
    private boolean atBottom = true;

    ChatScrollListener(ChatFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
        if (scrollState == SCROLL_STATE_IDLE) {
            if (atBottom && fragment.userScrolling) {
                fragment.getHandler().post(fragment.refreshTask);
            }
            fragment.userScrolling = !atBottom;
        } else {
            fragment.userScrolling = true;
        }
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
        atBottom = totalItemCount == 0 || firstVisibleItem + visibleItemCount >= totalItemCount;
    }
}
