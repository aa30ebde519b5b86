/*
 * Runnable that tells the activity's pull-to-refresh comment list that its refresh has finished,
 * on whichever thread runs it.
 */
package sg.bigo.xhalo.iheima.community.mediashare;

class CommentListRefreshTask implements Runnable {

	final MediaShareDetailAllCommentsActivity activity;
	CommentListRefreshTask(MediaShareDetailAllCommentsActivity activity) {
	    this.activity = activity;
    }
    @Override 
    public void run() {
        activity.refreshListView.onRefreshComplete();
    }
}
