/*
 * Service callback for the blacklist update started by SyncBlacklistDialogAction. Success does
 * nothing, while failure shows a toast on the owner's activity.
 */
package com.yy.iheima.calllog;

import android.os.IBinder;
import android.os.RemoteException;

import com.yy.sdk.service.ServiceCallback3;

class BlacklistServiceCallback implements ServiceCallback3 {
	final SyncBlacklistDialogAction owner;

	BlacklistServiceCallback(SyncBlacklistDialogAction owner) {
		this.owner = owner;
	}

	@Override
	public IBinder asBinder() {
		return null;
	}

	@Override
	public void onSuccess() throws RemoteException {
	}

	@Override
	public void onFailed(int err) throws RemoteException {
		// The toast is posted with runOnUiThread, so it is shown on the activity's UI thread
		// whichever thread reports the failure.
		owner.activity.runOnUiThread(new BlacklistUpdateToastTask(this));
	}
}
