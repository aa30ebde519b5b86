package com.yy.iheima.community.mediashare.follows;

/**
 * Ends a pull-to-refresh that could not start (no network).
 */
class StopRefreshTask implements Runnable {
    final FollowListFragment fragment;

    StopRefreshTask(FollowListFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void run() {
        // Cleared first so that a later page answer is not taken as a refresh that clears the
        // list.
        fragment.refreshing = false;
        fragment.pullToRefresh.onRefreshComplete();
    }
}
