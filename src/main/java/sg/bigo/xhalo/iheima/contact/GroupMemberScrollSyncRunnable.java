/*
 * Runs after a scroll state change: copies the activity's flag into its loadingFlag and the
 * adapter's scrolling state, and once scrolling stopped reposts the refresh runnable.
 */
package sg.bigo.xhalo.iheima.contact;

class GroupMemberScrollSyncRunnable implements Runnable {
		final GroupMemberScrollListener scrollListener;
		GroupMemberScrollSyncRunnable(GroupMemberScrollListener scrollListener) {
			this.scrollListener = scrollListener;
		}
		@Override public void run() {
			scrollListener.activity.loadingFlag.set(scrollListener.activity.flag);
			scrollListener.activity.adapter.setScrolling(scrollListener.activity.flag);
			if (!scrollListener.activity.loadingFlag.get()) {
				// Removing first leaves a single pending refresh rather than a queue of them when
				// stops repeat.
				scrollListener.activity.handler.removeCallbacks(scrollListener.activity.refreshRunnable);
				scrollListener.activity.handler.post(scrollListener.activity.refreshRunnable);
			}
		}
	}
