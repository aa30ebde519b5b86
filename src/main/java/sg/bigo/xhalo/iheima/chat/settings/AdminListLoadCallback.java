/*
 * Receives the loaded contact list for the admin screen and hands it to the activity, unless the
 * activity is already gone.
 */
package sg.bigo.xhalo.iheima.chat.settings;

import java.util.List;

import sg.bigo.xhalo.iheima.contactrelation.ContactInfoHelper;
import sg.bigo.drarimex.iheima.contacts.ContactInfoStruct;

class AdminListLoadCallback implements ContactInfoHelper.ResultCallback<List<ContactInfoStruct>> {

	final GroupManageAdminActivity activity;

	AdminListLoadCallback(GroupManageAdminActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onResult(List<ContactInfoStruct> result, String requestTag) {
		if (activity.isActivityGone()) {
			return;
		}
		// Clearing first means the activity's contacts hold nothing from an earlier load when
		// updateUserList runs.
		activity.contacts.clear();
		activity.updateUserList(result);
	}

}
