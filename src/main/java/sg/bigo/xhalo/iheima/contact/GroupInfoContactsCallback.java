/*
 * Hands the uid-to-contact map from a finished user info query to the group info activity's
 * applyContactInfo; a failed query does nothing, so the activity keeps what it showed.
 */
package sg.bigo.xhalo.iheima.contact;

import java.util.HashMap;

import sg.bigo.drarimex.iheima.contacts.ContactInfoStruct;
import sg.bigo.drarimex.iheima.outlets.UserInfoPuller;

class GroupInfoContactsCallback implements UserInfoPuller.UserInfoCallback {
	final GroupInfoActivity activity;
	
	GroupInfoContactsCallback(GroupInfoActivity activity) {
		this.activity = activity;
	}
	
	@Override public void onLoaded(HashMap<Integer, ContactInfoStruct> contacts) {
		activity.applyContactInfo(contacts);
	}
	@Override public void onFailed() {
	}
}
