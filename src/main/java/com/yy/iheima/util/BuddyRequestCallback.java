/*
 * Chains a buddy-add request behind an earlier service call: success sends the fields held in the
 * BuddyRequestRunnable to OutletsApi.requestAddBuddy, and failure passes the error code to that
 * request's own callback.
 */
package com.yy.iheima.util;

import android.os.IBinder;
import android.os.RemoteException;

import com.yy.iheima.outlets.OutletsApi;
import com.yy.iheima.outlets.YYServiceUnboundException;
import com.yy.sdk.service.ServiceCallback3;
import com.yy.sdk.util.BaseLogger;

class BuddyRequestCallback implements ServiceCallback3 {
	final BuddyRequestRunnable	request;

	BuddyRequestCallback(BuddyRequestRunnable request) {
		this.request = request;
	}

	@Override
	public void onSuccess() throws RemoteException {
		BaseLogger.debug("BuddyHelper", "requestAddBuddy updateBlackList success, call requestAddBuddy");
		try {
			OutletsApi.requestAddBuddy(request.uid, request.nickname, request.remarkName, request.greeting,
				request.sourceType, request.sourceId, request.callback);
		} catch (YYServiceUnboundException e) {
			e.printStackTrace();
			// When the service is unbound the add call never runs, so the request's callback gets
			// code 9 instead; a null callback means no one is told.
			if (request.callback != null) {
				request.callback.onError(9);
			}
		}
	}

	@Override
	public void onError(int err) throws RemoteException {
		BaseLogger.warn("BuddyHelper", "requestAddBuddy updateBlackList failed: " + err);
		if (request.callback != null) {
			request.callback.onError(err);
		}
	}

	@Override
	public IBinder asBinder() {
		return null;
	}
}
