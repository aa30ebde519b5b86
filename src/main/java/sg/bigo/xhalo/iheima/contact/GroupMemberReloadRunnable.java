/*
 * Runnable that makes the group member activity fetch its members again through fetchGroupMembers.
 */
package sg.bigo.xhalo.iheima.contact;

class GroupMemberReloadRunnable implements Runnable {
	final GroupMemberActivity activity;
	
	GroupMemberReloadRunnable(GroupMemberActivity activity) {
		this.activity = activity;
	}
	
	@Override public void run() {
		activity.fetchGroupMembers();
	}
}
