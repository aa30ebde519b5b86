/*
 * Handles a button in the activity's dialog for one contact: the confirm button calls addAdmin
 * with that contact, and every button, confirm or not, then dismisses the dialog.
 */
package sg.bigo.xhalo.iheima.chat.settings;

import android.view.View;

import sg.bigo.xhalo.iheima.widget.dialog.DialogButtonIds;
import sg.bigo.drarimex.iheima.contacts.SimpleContactStruct;

class AdminRemoveClickListener implements View.OnClickListener {

	final GroupManageAdminActivity activity;

	final SimpleContactStruct contact;

	AdminRemoveClickListener(GroupManageAdminActivity activity, SimpleContactStruct contact) {
		this.activity = activity;
		this.contact = contact;
	}

	@Override
	public void onClick(View v) {
		final int viewId = v.getId();
		if (viewId == DialogButtonIds.confirm) {
			activity.addAdmin(contact);
		}
		activity.dismissDialog();
	}

}
