/*
 * Receives the server's sync flag and posts a SyncFlagTask carrying the code on the contact
 * handler. onFailed does nothing, so after a failure no sync starts and nothing is logged.
 */
package com.yy.iheima.fgservice;

import android.os.IBinder;
import android.os.RemoteException;

import com.yy.sdk.service.ServiceCallback;
import com.yy.sdk.util.ThreadUtil;

class SyncFlagCallback implements ServiceCallback {
	final ContactSync holder;
	
	SyncFlagCallback(ContactSync h) {
		holder = h;
	}
	
	@Override
	public IBinder asBinder() {
		return null;
	}
	
	@Override
	public void onResult(int code) throws RemoteException {
		ThreadUtil.contactHandler().post(new SyncFlagTask(this, code));
	}
	
	@Override
	public void onFailed(int resCode) throws RemoteException {
	}
	
}
