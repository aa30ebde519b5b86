package com.yy.iheima.community.mediashare.personalpage;

/**
 * Ends a pull-to-refresh of the video page that can't start without network.
 */
class NoNetworkRunnable implements Runnable {
    final VideoCommunityPersonalPageFragment fragment;

    NoNetworkRunnable(VideoCommunityPersonalPageFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void run() {
        // Only stops the refresh indicator; no request is made or retried.
        fragment.pullToRefreshList.onRefreshComplete();
    }
}
