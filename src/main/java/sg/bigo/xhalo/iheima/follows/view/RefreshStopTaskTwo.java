/*
 * Runnable posted by onRefresh to end the pull-to-refresh spinner when there is no link
 * connection.
 */
package sg.bigo.xhalo.iheima.follows.view;

class RefreshStopTaskTwo implements Runnable {
    final FollowListFragment fragment;

    RefreshStopTaskTwo(FollowListFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void run() {
        fragment.pullToRefresh.onRefreshComplete();
    }
}
