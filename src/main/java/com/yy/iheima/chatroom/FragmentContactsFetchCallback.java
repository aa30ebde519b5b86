/*
 * Fragment counterpart of the activity's contact callback. For each loaded user still in the
 * fragment's requestUids, it posts a local up-mic request message with their name and removes that
 * uid, so each pending request is announced once.
 */
package com.yy.iheima.chatroom;

import com.yy.iheima.contacts.ContactInfoStruct;
import com.yy.iheima.outlets.UserInfoPuller;
import com.yy.yymeet.R;

import java.util.HashMap;
import java.util.Map;

class FragmentContactsFetchCallback implements UserInfoPuller.UserInfoCallback {
	final FragmentFetchContactsRunnable task;

	FragmentContactsFetchCallback(FragmentFetchContactsRunnable task) {
		this.task = task;
	}

	@Override
	public void onUsersLoaded(HashMap<Integer, ContactInfoStruct> infos) {
		// The whole batch is skipped when the host activity is gone or finishing, or the fragment
		// is detached, because getString and addLocalMessage need a live host. Null or empty
		// results are skipped too.
		if (this.task.fragment.getActivity() != null && !this.task.fragment.getActivity().isFinishing() && !this.task.fragment.isDetached() && infos != null && !infos.isEmpty()) {
			for (Map.Entry<Integer, ContactInfoStruct> entry : infos.entrySet()) {
				ContactInfoStruct contact = entry.getValue();
				if (this.task.fragment.requestUids.contains(contact.uid)) {
					String text = this.task.fragment.getString(R.string.chat_room_request_up_mic, contact.name);
					this.task.fragment.addLocalMessage(text, (byte) 1);
					this.task.fragment.requestUids.remove(contact.uid);
				}
			}
		}
	}

	/**
	 * On failure the pending uids stay in requestUids.
	 */
	@Override
	public void onFailed() {
	}
}
