/*
 * Receives the phones picked in a selection flow. While the invite activity is not stopped, it
 * marks them invited in the adapter and saves them to preferences. Status updates are ignored.
 */
package com.yy.iheima.contact.add;

import android.os.RemoteException;

import com.yy.iheima.sharepreference.InvitedPhonesPrefs;
import com.yy.sdk.module.PhoneSelectListener;

class SelectedFriendsCallback extends PhoneSelectListener.Stub {

	final InviteMultiFriendsActicity activity;
	SelectedFriendsCallback(InviteMultiFriendsActicity activity) {
		this.activity = activity;
	}
	
	@Override
	public void onStatus(int status) throws RemoteException {

	}

	@Override
	public void onPhonesSelected(int seqId, String[] phones)
			throws RemoteException {
		// A stopped activity drops the result entirely, including the save.
		if (!activity.isStopped()) {
			if (activity.adapter != null) {
				activity.adapter.setInvitedPhones(activity.toPhoneSet(phones));
			}
			// The save runs even when the adapter is null.
			InvitedPhonesPrefs.savePhones(activity.getApplicationContext(), phones);
		}
	}

}
