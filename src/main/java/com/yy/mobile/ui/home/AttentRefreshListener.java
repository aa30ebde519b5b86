package com.yy.mobile.ui.home;

import android.widget.ListView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;

/**
 * Pulling the followed anchors down reloads them from the first page; pulling up loads the next
 * page.
 */
class AttentRefreshListener implements PullToRefreshBase.OnRefreshListener2<ListView> {
    private final AttentFragment fragment;

    AttentRefreshListener(AttentFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
        fragment.refreshOnlineStatus();
        // When refreshOnlineStatus left no load running, the pull indicator is stopped at once.
        if (!fragment.loading) {
            fragment.attentHostList.onRefreshComplete();
        }
    }

    @Override
    public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
        // A pull-up during a load is dropped and its indicator stopped, so a page is not asked for
        // twice.
        if (fragment.loading) {
            fragment.attentHostList.onRefreshComplete();
            return;
        }
        fragment.loadNextPage();
    }
}
