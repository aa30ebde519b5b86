package com.yy.iheima.community.mediashare;

/**
 * Ends a pull-to-refresh that can't start without network.
 */
class NoNetworkRefreshTask implements Runnable {
    final VideoLikeListFragment fragment;

    NoNetworkRefreshTask(VideoLikeListFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void run() {
        // Clearing the flag lets the next pull start a refresh.
        fragment.refreshing = false;
        fragment.pullToRefresh.onRefreshComplete();
    }
}
