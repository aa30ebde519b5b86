/*
 * Runnable that, like the refresh runnable, reloads members by calling loadGroupMembers on the
 * group info activity.
 */
package sg.bigo.xhalo.iheima.contact;

class GroupInfoReloadRunnable implements Runnable {
		final GroupInfoActivity activity;
		GroupInfoReloadRunnable(GroupInfoActivity activity) {
			this.activity = activity;
		}
		@Override public void run() {
			activity.loadGroupMembers();
		}
	}
