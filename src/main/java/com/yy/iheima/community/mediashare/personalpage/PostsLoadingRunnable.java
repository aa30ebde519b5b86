package com.yy.iheima.community.mediashare.personalpage;

/**
 * Ends a pull-to-refresh made while the user's videos are loading.
 */
class PostsLoadingRunnable implements Runnable {
    final VideoCommunityPersonalPageFragment fragment;

    PostsLoadingRunnable(VideoCommunityPersonalPageFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void run() {
        // Only stops the refresh indicator; nothing is loaded or cancelled here.
        fragment.pullToRefreshList.onRefreshComplete();
    }
}
