/*
 * Receives user info pulled for uids queued by FetchContactsRunnable. For each returned user still
 * listed in the activity's requestUids, it posts a local up-mic request message with their name,
 * then removes them so the same uid is not announced twice.
 */
package com.yy.iheima.chatroom;

import com.yy.iheima.contacts.ContactInfoStruct;
import com.yy.iheima.outlets.UserInfoPuller;
import com.yy.yymeet.R;

import java.util.HashMap;
import java.util.Map;

class ContactsFetchCallback implements UserInfoPuller.UserInfoCallback {
	final FetchContactsRunnable task;

	ContactsFetchCallback(FetchContactsRunnable task) {
		this.task = task;
	}

	@Override
	public void onUsersLoaded(HashMap<Integer, ContactInfoStruct> infos) {
		// A null or empty result does nothing, and any uid the server did not return stays in
		// requestUids.
		if (infos != null && !infos.isEmpty()) {
			for (Map.Entry<Integer, ContactInfoStruct> entry : infos
					.entrySet()) {
				ContactInfoStruct contact = entry
						.getValue();
				if (this.task.activity.requestUids
						.contains(contact.uid)) {
					String text = this.task.activity
							.getString(R.string.chat_room_request_up_mic,
									new Object[]{contact.name});
					this.task.activity.addLocalMessage(text, (byte) 1);
					this.task.activity.requestUids
							.remove(contact.uid);
				}
			}
		}
	}

	/**
	 * A failed pull leaves requestUids unchanged, so those uids still have no announcement.
	 */
	@Override
	public void onFailed() {
	}
}
