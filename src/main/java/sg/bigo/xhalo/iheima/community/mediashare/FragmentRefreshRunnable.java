package sg.bigo.xhalo.iheima.community.mediashare;

/**
 * Ends the pull-to-refresh animation of the fragment's list when run.
 */
class FragmentRefreshRunnable implements Runnable {
    final VideoLikeListFragment fragment;

    FragmentRefreshRunnable(VideoLikeListFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void run() {
        fragment.pullToRefresh.onRefreshComplete();
    }
}
