/*
 * Ends the refreshing state of the detail activity's pull-to-refresh list when it runs.
 */
package sg.bigo.xhalo.iheima.family;

class RefreshCompleteTask implements Runnable {
    final FamilyDetailInfoActivity activity;

    RefreshCompleteTask(FamilyDetailInfoActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        activity.listView.onRefreshComplete();
    }
}
