package sg.bigo.xhalo.iheima.community.mediashare;

/**
 * Like the refresh runnable, it only ends the pull-to-refresh animation.
 */
class FragmentReloadRunnable implements Runnable {
    final VideoLikeListFragment fragment;

    FragmentReloadRunnable(VideoLikeListFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void run() {
        fragment.pullToRefresh.onRefreshComplete();
    }
}
