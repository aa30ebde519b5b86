/*
 * Runnable that asks the UserInfoPuller instance got for the activity to query the users held in
 * the activity's unknownUsersQuery field.
 */
package sg.bigo.xhalo.iheima.contact;

import sg.bigo.drarimex.iheima.outlets.UserInfoPuller;

class GroupMemberRegisterRunnable implements Runnable {
	final GroupMemberActivity activity;
	
	GroupMemberRegisterRunnable(GroupMemberActivity activity) {
		this.activity = activity;
	}
	
	@Override public void run() {
		UserInfoPuller.getInstance(activity).queryUnknownUsers(activity.unknownUsersQuery);
	}
}
