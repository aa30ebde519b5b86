/*
 * Runnable posted by onRefresh to end the pull-to-refresh spinner when a page load is already
 * running.
 */
package sg.bigo.xhalo.iheima.follows.view;

class RefreshStopTask implements Runnable {
    final FollowListFragment fragment;

    RefreshStopTask(FollowListFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void run() {
        fragment.pullToRefresh.onRefreshComplete();
    }
}
