/*
 * Stores the inviter's fetched user info after an add-me operation reply, unless the callback was
 * built as silent. The save happens only when the first fetched uid equals the reply's invitor. It
 * passes false as the third argument and records the way from the originating AddMeOp. A failed
 * fetch is logged with the error code and invitor uid.
 */
package com.yy.sdk.module.buddy;

import android.os.IBinder;
import android.os.RemoteException;

import com.yy.sdk.database.BuddyCache;
import com.yy.sdk.module.app.UserInfoCallback;
import com.yy.sdk.protocol.friend.AddMeOp;
import com.yy.sdk.protocol.friend.AddMeOpRes;
import com.yy.sdk.protocol.userinfo.AppUserInfoMap;
import com.yy.sdk.util.BaseLogger;

class AddMeFetchCallback implements UserInfoCallback
{
	final BuddyManager manager;
	final AddMeOp addRequest;
	final AddMeOpRes request;
	/**
	 * When true, the fetched data is only logged, never saved.
	 */
	final boolean silent;
	
	AddMeFetchCallback(BuddyManager manager, boolean silent, AddMeOpRes reply, AddMeOp req) {
		super();
		this.manager = manager;
		this.silent = silent;
		this.request = reply;
		this.addRequest = req;
	}
	
	@Override
	public IBinder asBinder() {
		return null;
	}

	@Override
	public void onUserInfoFetched(int[] fetched_uids, AppUserInfoMap[] fetched_uinfos) throws RemoteException {
		// Concatenating the array logs its identity string, not the info maps it holds.
		BaseLogger.debug("lorlator-app", "buddy#fetchUserInfo done " + fetched_uinfos);
		
		if(!this.silent && fetched_uids != null && (fetched_uids.length > 0)
		    && (fetched_uids[0] == this.request.invitor)) {
			// The stored way comes from the original operation, not from the reply.
			BuddyCache.getInstance(this.manager.context).saveBuddyInfo(this.request.invitor, fetched_uinfos[0], false, this.manager.contactsModule, this.addRequest.way);
		}
	}

	@Override
	public void onUserInfoFetchFailed(int res) throws RemoteException {
		BaseLogger.warn("lorlator-app", "BuddyManager.handleAddMeOpRes fetch uinfo failed:" + res + ",uid:" + this.request.invitor);
	}
}
