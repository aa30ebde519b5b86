package com.yy.iheima.community.mediashare.personalpage;

/**
 * Ends a pull-to-refresh made while the liked videos are loading.
 */
class LikesLoadingRunnable implements Runnable {
    final VideoCommunityPersonalPageFragment fragment;

    LikesLoadingRunnable(VideoCommunityPersonalPageFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void run() {
        // Only stops the refresh indicator; nothing is loaded or cancelled here.
        fragment.pullToRefreshList.onRefreshComplete();
    }
}
