/*
 * Runnable whose one action is calling loadGroupInfo on the group member activity it holds.
 */
package sg.bigo.xhalo.iheima.contact;

class GroupMemberLoadRunnable implements Runnable {
	final GroupMemberActivity activity;
	
	GroupMemberLoadRunnable(GroupMemberActivity activity) {
		this.activity = activity;
	}
	
	@Override public void run() {
		activity.loadGroupInfo();
	}
}
