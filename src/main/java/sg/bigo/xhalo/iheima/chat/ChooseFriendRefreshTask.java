/*
 * Runnable that marks the friend chooser's pull-refresh list as done refreshing when it runs.
 */
package sg.bigo.xhalo.iheima.chat;

class ChooseFriendRefreshTask implements Runnable {
	final ChooseFriendToChatActivity activity;

	ChooseFriendRefreshTask(final ChooseFriendToChatActivity activity) {
		this.activity = activity;
	}

	@Override
	public void run() {
		// Calls onRefreshComplete() on the activity's pull-refresh list.
		activity.pullRefreshListView.onRefreshComplete();
    }
}
