package com.yy.mobile.ui.profile.subscribe;

import android.widget.ListView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;

/**
 * Pulling the list down loads the first page again, replacing the rows.
 */
class RefreshListener implements PullToRefreshBase.OnRefreshListener<ListView> {
    private final SubscribeFragment fragment;

    RefreshListener(SubscribeFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onRefresh(PullToRefreshBase<ListView> refreshView) {
        if (!fragment.checkNetToast()) {
            fragment.listView.onRefreshComplete();
            return;
        }
        fragment.needRefresh = true;
        fragment.page = 1;
        fragment.requestSubscribeList(fragment.uid, fragment.page++, fragment.pageSize);
    }
}
