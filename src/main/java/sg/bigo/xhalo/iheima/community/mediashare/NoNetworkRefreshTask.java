package sg.bigo.xhalo.iheima.community.mediashare;

/**
 * A pull-down without network: the pull ends at once.
 */
class NoNetworkRefreshTask implements Runnable {
    final ChooseFollowUserActivity activity;

    NoNetworkRefreshTask(ChooseFollowUserActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        activity.refreshList.onRefreshComplete();
    }
}
