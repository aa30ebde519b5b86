/*
 * Button handler for the remove-member dialog. Only the confirm button deletes: it wraps the
 * member's uid in a one-element list, deletes, then refreshes the screen. Every button press,
 * confirm or not, hides the alert afterwards.
 */
package sg.bigo.xhalo.iheima.contact;

import android.view.View;

import java.util.ArrayList;
import java.util.List;

import sg.bigo.xhalo.iheima.widget.dialog.DialogButtonIds;
import sg.bigo.drarimex.iheima.contacts.SimpleContactStruct;

class RemoveMemberClickListener implements View.OnClickListener {
	final GroupMemberActivity activity;
	final SimpleContactStruct member;

	RemoveMemberClickListener(GroupMemberActivity activity, SimpleContactStruct member){
		this.activity = activity;
		this.member = member;
	}

	@Override
	public void onClick(View v) {
		if (v.getId() == DialogButtonIds.CONFIRM_BUTTON) {
			List<Integer> memberId = new ArrayList<Integer>();
			memberId.add(member.uid);
			activity.deleteMembers(memberId);
			activity.refreshAfterDelete();
		}
		activity.hideCommonAlert();
	}
}
