package com.yy.mobile.ui.home;

import android.widget.ListView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;

/**
 * Pulling the home list down loads its first page again, keeping the rows shown meanwhile.
 */
class HomeRefreshListener implements PullToRefreshBase.OnRefreshListener<ListView> {
    private final HomeFragment fragment;

    HomeRefreshListener(HomeFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onRefresh(PullToRefreshBase<ListView> refreshView) {
        fragment.pendingRefresh = false;
        // false, where the tap listeners pass true, is what keeps the rows shown while the first
        // page loads again.
        fragment.loadFirstPage(false, fragment.getView());
    }
}
