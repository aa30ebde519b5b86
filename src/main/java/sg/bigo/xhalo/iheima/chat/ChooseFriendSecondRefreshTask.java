/*
 * A separate runnable class with the same single step as ChooseFriendRefreshTask, marking the
 * friend chooser's pull-refresh list as done refreshing.
 */
package sg.bigo.xhalo.iheima.chat;

class ChooseFriendSecondRefreshTask implements Runnable {
	final ChooseFriendToChatActivity activity;

	ChooseFriendSecondRefreshTask(ChooseFriendToChatActivity activity) {
		this.activity = activity;
	}

	@Override
	public void run() {
		// Calls onRefreshComplete() on the activity's pull-refresh list.
		activity.pullRefreshListView.onRefreshComplete();
	}
}
