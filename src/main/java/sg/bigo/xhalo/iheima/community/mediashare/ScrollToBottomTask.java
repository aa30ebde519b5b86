/*
 * Runnable that selects the last item of the refreshable list; with an empty list the index passed
 * is -1.
 */
package sg.bigo.xhalo.iheima.community.mediashare;

class ScrollToBottomTask implements Runnable {
    final MediaShareDetailAllCommentsActivity   activity;

    ScrollToBottomTask(MediaShareDetailAllCommentsActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        android.widget.ListView list = activity.refreshListView.getRefreshableView();
        list.setSelection(list.getCount() - 1);
    }
}
