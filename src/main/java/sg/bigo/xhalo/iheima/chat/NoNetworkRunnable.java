package sg.bigo.xhalo.iheima.chat;

/**
 * Ends a pull-to-refresh of the notice list that cannot run without a network.
 */
class NoNetworkRunnable implements Runnable {
    final GroupNoticeListActivity activity;

    NoNetworkRunnable(GroupNoticeListActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        GroupNoticeListActivity.finishLoadingOf(activity, true);
    }
}
