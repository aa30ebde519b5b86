/*
 * Service callback for an official accounts fetch that counts down the caller's latch on both
 * success and failure. On success, and only when built with refreshAccounts true, it first calls
 * the controller's refreshOfficialAccounts. The latch is therefore released only after that call
 * returns.
 */
package com.yy.iheima.fgservice;

import android.os.IBinder;
import android.os.RemoteException;

import com.yy.sdk.util.BaseLogger;
import com.yy.sdk.service.ServiceCallback3;

import java.util.concurrent.CountDownLatch;

class OfficialAccountsCallback implements ServiceCallback3 {
	final FgServiceController owner;
	final CountDownLatch latch;
	final boolean refreshAccounts;
	OfficialAccountsCallback(FgServiceController o, CountDownLatch c, boolean r) {
		owner = o;
		latch = c;
		refreshAccounts = r;
	}
	@Override
	public IBinder asBinder() {
		return null;
	}
	
	@Override
	public void onOpFailed(int code) throws RemoteException {
		BaseLogger.info("yymeet-app", "fetchOfficialAccounts onOpFailed.");
		latch.countDown();
	}
	
	@Override
	public void onOpSuccess() throws RemoteException {
		BaseLogger.info("yymeet-app", "fetchOfficialAccounts onOpSuccess.");
		if (refreshAccounts) {
			owner.refreshOfficialAccounts();
		}
		latch.countDown();
	}
	
}
