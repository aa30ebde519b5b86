/*
 * Passes a user-list fetch back to the BuddyListManager behind the task: success goes to
 * handleBuddyVersions for comparison, failure to onFetchVersionsFailed, which schedules a retry.
 */
package com.yy.sdk.module.buddy;

import android.os.IBinder;
import android.os.RemoteException;

import com.yy.sdk.module.app.UserInfoCallback;
import com.yy.sdk.protocol.userinfo.AppUserInfoMap;

class BuddyListCallback implements UserInfoCallback {

	final BuddyFetchTask owner;
	
	BuddyListCallback(BuddyFetchTask bt) {
		owner = bt;
	}
	
	@Override
	public void onUserInfoFetched(int[] uids, AppUserInfoMap[] ids) throws RemoteException {
		owner.owner.handleBuddyVersions(uids, ids);
	}

	@Override
	public void onFetchFailed(int code) throws RemoteException {
		owner.owner.onFetchVersionsFailed(code);
	}

	@Override
	public IBinder asBinder() {
		return null;
	}

}
