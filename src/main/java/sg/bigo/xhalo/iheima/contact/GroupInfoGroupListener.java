/*
 * Group event listener on an empty base outlet that routes three callbacks to the group info
 * activity: join results pass their success flag and status code on, the join-group result also
 * passes the group and action, and a joined group only signals onJoinedGroup.
 */
package sg.bigo.xhalo.iheima.contact;

import sg.bigo.drarimex.sdk.outlet.EmptyGroupOutlet;
import sg.bigo.drarimex.sdk.outlet.Group;

class GroupInfoGroupListener extends EmptyGroupOutlet {
	
	final GroupInfoActivity activity;
	
	GroupInfoGroupListener(GroupInfoActivity activity) {
		this.activity = activity;
	}
	
	public void onJoinResult(Group group, boolean success, int statuscode) {
		activity.handleJoinResult(success, statuscode);
	}
	public void onJoinGroupResult(Group group, boolean success, int action, int statuscode) {
		activity.handleJoinGroupResult(group, success, action, statuscode);
	}
	public void onGroupJoined(Group group, boolean success, int statuscode) {
		activity.onJoinedGroup();
	}
}
