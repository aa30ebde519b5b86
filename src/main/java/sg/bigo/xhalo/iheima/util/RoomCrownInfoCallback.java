/*
 * Adapts a batch user-info pull to one listener for getUserInfoByUidForRoomCrown. On load it
 * passes the entry for its uid, which is null if the batch lacks that uid. On failure it passes
 * null.
 */
package sg.bigo.xhalo.iheima.util;

import java.util.HashMap;

import sg.bigo.drarimex.iheima.contacts.ContactInfoStruct;
import sg.bigo.drarimex.iheima.outlets.UserInfoPuller;

class RoomCrownInfoCallback implements UserInfoPuller.UserInfoCallback{
	final UserInfoLoader owner;
	final int uid;
	final UserInfoLoader.UserInfoCallback listener;
	
	RoomCrownInfoCallback(UserInfoLoader owner, int uid, UserInfoLoader.UserInfoCallback listener) {
		this.owner = owner;
		this.uid = uid;
		this.listener = listener;
	}

	@Override
	public void onLoaded(HashMap<Integer, ContactInfoStruct> infos) {
		ContactInfoStruct contact = infos.get(uid);
		listener.onUserInfo(contact);			
	}

	@Override
	public void onFailed() {
		listener.onUserInfo(null);
	}
}
