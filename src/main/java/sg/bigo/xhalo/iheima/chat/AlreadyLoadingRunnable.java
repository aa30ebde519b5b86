package sg.bigo.xhalo.iheima.chat;

/**
 * Ends the pull-to-refresh animation while an earlier load of the notice list still runs; the
 * loading state stays with that load.
 */
class AlreadyLoadingRunnable implements Runnable {
    final GroupNoticeListActivity activity;

    AlreadyLoadingRunnable(GroupNoticeListActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        // Only the refresh animation ends. No list data and no loading state is changed here.
        activity.listView.onRefreshComplete();
    }
}
