/*
 * Merges neighbour lookup results into the hold-to-find fragment's list without duplicates. Uids
 * already in foundUids are dropped; the rest are added to the adapter and recorded, and an
 * empty-view update is scheduled. Failures are only logged.
 */
package com.yy.iheima.contact.add;

import com.yy.iheima.contacts.ContactInfoStruct;
import com.yy.iheima.outlets.UserInfoPuller;
import com.yy.sdk.util.BaseLogger;

import java.util.HashMap;
import java.util.Map;

class NeighborListener implements UserInfoPuller.UserInfoCallback {

	final HoldToFindFriendFragment fragment;
	
	NeighborListener(HoldToFindFriendFragment fragment) {
		this.fragment = fragment;
	}
	
	@Override
	public void onUsersLoaded(HashMap<Integer, ContactInfoStruct> users) {
		if (users != null) {
			HashMap<Integer, ContactInfoStruct> added = new HashMap<Integer, ContactInfoStruct>();
			for (Map.Entry<Integer, ContactInfoStruct> entry : users.entrySet()) {
				// For example, with foundUids {1,2} and results {2,3}, only uid 3 is added.
				if (!this.fragment.foundUids.contains(entry.getKey())) {
					added.put(entry.getKey(), entry.getValue());
				}
			}

			// When nothing new arrived, the adapter and empty view are left untouched.
			if (!added.isEmpty()) {
				this.fragment.adapter.addItems(added.values());
				this.fragment.foundUids.addAll(added.keySet());
				this.fragment.scheduleEmptyViewUpdate();
			}
		}
	}

	@Override
	public void onFailed() {
		BaseLogger.debug("HoldToFind", "onNeighborFound.onPullFailed");
	}
}
