package sg.bigo.xhalo.iheima.contact;

import android.view.View;

import java.util.List;

import sg.bigo.xhalo.iheima.widget.dialog.DialogButtonIds;

/**
 * Handles the delete confirmation dialog: deletes on confirm, then always closes the dialog.
 */
class GroupMemberChooseConfirmListener implements View.OnClickListener {
	
	final GroupMemberChooseActivity activity;
	final List members;
	
	GroupMemberChooseConfirmListener(GroupMemberChooseActivity activity, List members) {
		this.activity = activity;
		this.members = members;
	}
	
	@Override public void onClick(View v) {
		if(v.getId() == DialogButtonIds.CONFIRM) {
			activity.deleteMembers(members);
		}
		// Runs for confirm and for any other button, so cancelling also leaves selection mode.
		activity.hideCommonAlert();
	}
}
