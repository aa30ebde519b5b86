/*
 * Handles the leave-group dialog: confirm calls performLeaveGroupLocal without dismissing here,
 * while any other button only dismisses the dialog.
 */
package sg.bigo.xhalo.iheima.chat.settings;

import android.view.View;

import sg.bigo.xhalo.iheima.widget.dialog.DialogButtonIds;

class LeaveGroupLocalClickListener implements View.OnClickListener {

	final GroupSettingActivity activity;
	
	LeaveGroupLocalClickListener(GroupSettingActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public void onClick(View v) {
		final int id = v.getId();
		if (id == DialogButtonIds.confirm) {
			activity.performLeaveGroupLocal();
		} else {
			activity.dismissDialog();
		}
	}

}
