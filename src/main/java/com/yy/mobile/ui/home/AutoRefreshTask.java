package com.yy.mobile.ui.home;

/**
 * Three minutes have passed since the page was left: its next showing reloads it.
 */
class AutoRefreshTask implements Runnable {
    private final HomeFragment fragment;

    AutoRefreshTask(HomeFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void run() {
        // Only marks the page; the reload happens on its next showing.
        fragment.pendingRefresh = true;
    }
}
