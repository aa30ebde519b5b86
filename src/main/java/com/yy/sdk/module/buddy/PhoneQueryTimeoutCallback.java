/*
 * RequestManager calls this when a phone lookup gets no reply in time. The caller's
 * PhoneUserQueryCallback receives onError(13). If the connection was up when the request was sent,
 * a SvcRequest is also routed through the owner's serviceCallback.
 */
package com.yy.sdk.module.buddy;

import android.os.RemoteException;

import com.yy.sdk.module.RequestManager.EntryInfoResult;
import com.yy.sdk.module.RequestManager.RequestCallback;
import com.yy.sdk.util.BaseLogger;
import sg.bigo.svcapi.report.SvcRequest;

class PhoneQueryTimeoutCallback implements RequestCallback {
	final AppUserQuerierImpl owner;
	final boolean needReport;
	
	PhoneQueryTimeoutCallback(AppUserQuerierImpl owner, boolean needReport) {
		this.owner = owner;
		this.needReport = needReport;
	}
	
	@Override
	public void onTimeout(EntryInfoResult entryInfoResult) {
		if (entryInfoResult != null && entryInfoResult.callback instanceof AppUserQuerierImpl.PendingQuery) {
			AppUserQuerierImpl.PendingQuery pending = ((AppUserQuerierImpl.PendingQuery) entryInfoResult.callback);
			BaseLogger.info(TAG, "query uid by phone timeout seq=" + entryInfoResult.seq);

			if (pending.callback != null) {
				try {
					pending.callback.onError(13);
				} catch (RemoteException e) {
					e.printStackTrace();
				}
			}
			if (needReport) {
				// The third argument equals the phone-query request packet id used in
				// AppUserQuerierImpl.
				SvcRequest req = new SvcRequest(6, 1, 563485);
				owner.serviceCallback.route(req);
			}
		}
	}
	
	private static final String TAG = "AppUserQuerier";
	
}
