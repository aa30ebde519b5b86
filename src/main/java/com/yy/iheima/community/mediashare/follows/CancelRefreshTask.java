package com.yy.iheima.community.mediashare.follows;

/**
 * Ends a pull-to-refresh made while a page is still loading; that page's answer stands.
 */
class CancelRefreshTask implements Runnable {
    final FollowListFragment fragment;

    CancelRefreshTask(FollowListFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void run() {
        // Only the spinner stops; the page request in flight is untouched.
        fragment.pullToRefresh.onRefreshComplete();
    }
}
