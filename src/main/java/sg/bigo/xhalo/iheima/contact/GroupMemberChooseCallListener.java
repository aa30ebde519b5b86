/*
 * Keeps the member chooser in step with the live group call: each change replaces the activity's
 * member list and, once an adapter exists, pushes the same list to it.
 */
package sg.bigo.xhalo.iheima.contact;

import java.util.List;

import sg.bigo.xhalo.iheima.chat.call.ChatCallListenerAdapter;
import sg.bigo.drarimex.sdk.outlet.Group;
import sg.bigo.drarimex.sdk.outlet.GroupCall;

class GroupMemberChooseCallListener extends ChatCallListenerAdapter {
	
	final GroupMemberChooseActivity activity;
	
	GroupMemberChooseCallListener(GroupMemberChooseActivity activity) {
		this.activity = activity;
	}
	
	@Override public void onUserKicked(long chatid, int userId) {
		// Kick events only pass the finishing check; the list changes only through
		// onGroupCallChanged.
		if(activity.isFinishedOrFinishing())
			return;
	}
	
	@Override public void onGroupCallChanged(GroupCall groupCall) {
		// Events arriving after the activity began finishing are dropped, so a closing screen is
		// not updated.
		if(activity.isFinishedOrFinishing())
			return;
		
		final List<Group.GroupMember> members = groupCall.getMembers();
		activity.groupMembers = members;
		if (activity.adapter != null) {
			activity.adapter.setMembers(members);
		}
	}
}
