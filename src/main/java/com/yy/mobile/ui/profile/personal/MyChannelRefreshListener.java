package com.yy.mobile.ui.profile.personal;

import android.widget.ListView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;

/**
 * Pulling the channel list down loads it again from the first page.
 */
class MyChannelRefreshListener implements PullToRefreshBase.OnRefreshListener<ListView> {
    private final MyChannelFragment fragment;

    MyChannelRefreshListener(MyChannelFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onRefresh(PullToRefreshBase<ListView> refreshView) {
        fragment.refreshing = true;
        fragment.page = 1;
        fragment.reload(true);
    }
}
