/*
 * Runs once the timeout posted by queryAppUsers passes. It removes the seq under the response
 * handler's lock, so it acts only if no reply came first, sending onError(13) and, when connected
 * at send time, a SvcRequest.
 */
package com.yy.sdk.module.buddy;

import android.os.RemoteException;

import com.yy.sdk.module.app.PhoneUidListener;
import sg.bigo.svcapi.report.SvcRequest;

class QueryTimeoutTask implements Runnable {
	
	final AppUserQuerierImpl owner;
	final int seq;
	final boolean needReport;
	
	QueryTimeoutTask(AppUserQuerierImpl owner, int seq, boolean needReport) {
		this.owner = owner;
		this.seq = seq;
		this.needReport = needReport;
	}
	
	@Override
	public void run() {
		PhoneUidListener pub = null;
		synchronized (owner.pendingCallbacks) {
			pub = owner.pendingCallbacks.remove(seq);
		}

		if (pub != null) {
			try {
				pub.onError(13);
			} catch (RemoteException e) {
				e.printStackTrace();
			}
			if (needReport) {
				SvcRequest req = new SvcRequest(6, 1, 520477);
				owner.serviceCallback.route(req);
			}
		}
	}
}
