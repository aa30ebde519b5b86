/*
 * Passes the uid-to-contact map from a loaded user info query to the group member activity's
 * updateContactInfo; a failed query does nothing.
 */
package sg.bigo.xhalo.iheima.contact;

import java.util.HashMap;

import sg.bigo.drarimex.iheima.contacts.ContactInfoStruct;
import sg.bigo.drarimex.iheima.outlets.UserInfoPuller;

class GroupMemberContactsCallback implements UserInfoPuller.UserInfoCallback {
	final GroupMemberActivity activity;
	
	GroupMemberContactsCallback(GroupMemberActivity activity) {
		this.activity = activity;
	}
	
	@Override public void onLoaded(HashMap<Integer, ContactInfoStruct> result) {
		activity.updateContactInfo(result);
	}
	
	@Override public void onFailed() {
		
	}
}
