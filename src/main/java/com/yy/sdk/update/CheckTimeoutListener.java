package com.yy.sdk.update;

import android.os.RemoteException;

import com.yy.sdk.module.RequestManager;
import com.yy.sdk.util.Logger2;

/**
 * Installed per request by checkSDKUpdate.
 */
class CheckTimeoutListener implements RequestManager.RequestCallback {
	final UpdateManager2 owner;
	
	CheckTimeoutListener(UpdateManager2 updateManager2) {
		owner = updateManager2;
	}
	
	@Override
	public void onTimeout(RequestManager.EntryInfoResult result) {
		Logger2.error("UpdateManager", "checkSDKUpdate onTimeout");
		// On timeout, only an ISDKCheckUpdateListener callback hears anything, and it gets result
		// code 13.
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
