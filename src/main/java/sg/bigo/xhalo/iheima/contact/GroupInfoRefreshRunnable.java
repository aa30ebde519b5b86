/*
 * Runnable whose one action is calling loadGroupMembers on the group info activity it holds.
 */
package sg.bigo.xhalo.iheima.contact;

class GroupInfoRefreshRunnable implements Runnable {
		final GroupInfoActivity activity;
		GroupInfoRefreshRunnable(GroupInfoActivity activity) {
			this.activity = activity;
		}
		@Override public void run() {
			activity.loadGroupMembers();
		}
	}
