/*
 * Timeout callback for an SDK update check. It logs the timeout and, when the request's stored
 * callback is an update listener, reports result code 13 through onCheckUpdateResult, printing any
 * RemoteException.
 */
package com.yy.sdk.update;

import android.os.RemoteException;

import com.yy.sdk.module.RequestManager;
import com.yy.sdk.util.BaseLogger;

class CheckTimeoutListener implements RequestManager.RequestCallback {
	final UpdateManager owner;
	
	CheckTimeoutListener(UpdateManager updateManager2) {
		owner = updateManager2;
	}
	
	@Override
	public void onTimeout(RequestManager.EntryInfoResult result) {
		BaseLogger.error("UpdateManager", "checkSDKUpdate onTimeout");
		if (result.callback instanceof ISDKCheckUpdateListener) {
			ISDKCheckUpdateListener listener = (ISDKCheckUpdateListener) result.callback;
			try {
				listener.onCheckUpdateResult(13);
			} catch (RemoteException e) {
				e.printStackTrace();
			}
		}
	}	
}
