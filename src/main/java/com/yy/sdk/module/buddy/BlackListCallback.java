/*
 * Forwards the outcome of a blacklist fetch to the BuddyListManager. Success is logged at info
 * level and then reported through onFetchComplete. An error reason is passed unchanged to
 * onFetchBlackListFailed.
 */
package com.yy.sdk.module.buddy;

import android.os.IBinder;
import android.os.RemoteException;

import com.yy.sdk.util.BaseLogger;
import com.yy.sdk.service.ServiceCallback3;

class BlackListCallback implements ServiceCallback3
{
	final BuddyListManager manager;
	
	BlackListCallback(BuddyListManager manager) {
		super();
		this.manager = manager;
	}
	
	@Override
	public void onBlackListFetched() throws RemoteException {
		BaseLogger.info("yymeet-contact", "fetchBlackList finished!!! notify succeed!!!");
		
		manager.onFetchComplete();
	}

	@Override
	public void onBlackListError(int reason) throws RemoteException {
		manager.onFetchBlackListFailed(reason);
	}

	@Override
	public IBinder asBinder() {
		return null;
	}
}
