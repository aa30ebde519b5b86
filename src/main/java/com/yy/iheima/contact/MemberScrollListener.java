package com.yy.iheima.contact;

import android.widget.AbsListView;

/** The member list's scrolling: the index bar closes and the header follows the direction. */
class MemberScrollListener implements AbsListView.OnScrollListener {
    final GroupMemberActivity activity;

    MemberScrollListener(GroupMemberActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
        // Any non-idle state, touch scroll or fling, closes the index bar.
        if (scrollState != SCROLL_STATE_IDLE && activity.indexBar != null) {
            activity.indexBar.dismissIndexBar();
        }
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
        // Every scroll callback is forwarded, so the header can tell the direction.
        activity.listHelper.onScroll(view, firstVisibleItem, visibleItemCount, totalItemCount);
    }
}
