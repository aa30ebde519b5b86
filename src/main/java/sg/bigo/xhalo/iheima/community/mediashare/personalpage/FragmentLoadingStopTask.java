package sg.bigo.xhalo.iheima.community.mediashare.personalpage;

/**
 * Ends the pull-to-refresh of the personal page when no load is started.
 */
class FragmentLoadingStopTask implements Runnable {
    final VideoCommunityPersonalPageFragment fragment;

    FragmentLoadingStopTask(VideoCommunityPersonalPageFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void run() {
        // No state check is made here; pullToRefresh must be set when this runs.
        fragment.pullToRefresh.onRefreshComplete();
    }
}
