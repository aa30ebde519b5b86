package com.yy.iheima.community.mediashare;

/**
 * Ends a pull-to-refresh made while a page is loading; that page's answer stands.
 */
class BusyRefreshTask implements Runnable {
    final VideoLikeListFragment fragment;

    BusyRefreshTask(VideoLikeListFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void run() {
        // The flag is cleared before the spinner stops, so a later pull can start a real refresh.
        fragment.refreshing = false;
        fragment.pullToRefresh.onRefreshComplete();
    }
}
