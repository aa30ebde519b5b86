/*
 * Receives the VIP query result from the service. On code 0 it first merges the results through
 * VipFetcher.handleVipResults against the local map given at construction, which is null for
 * single-uid fetches. It then passes them to the listener as a SparseArray. Any other code goes to
 * onFetchFailed unchanged. A null listener is simply skipped.
 */
package com.yy.iheima.fgservice;

import android.os.IBinder;
import android.os.RemoteException;
import android.util.SparseArray;

import com.yy.sdk.util.BaseLogger;
import com.yy.sdk.module.vip.OnGetUserVipQueryResult;
import com.yy.sdk.module.vip.VIPUserInfo;
import com.yy.sdk.util.FileUtil2;

import java.util.Map;

class VipQueryCallback implements OnGetUserVipQueryResult {
	final VipFetcher owner;
	final SparseArray array;
	final VipFetcher.VipFetchListener callback;
	
	VipQueryCallback(VipFetcher o, SparseArray array, VipFetcher.VipFetchListener callback) {
		owner = o;
		this.array = array;
		this.callback = callback;
	}
	
	@Override
	public IBinder asBinder() {
		return null;
	}
	
	@SuppressWarnings("rawtypes")
	@Override
	public void onResult(int code, Map info) throws RemoteException {
		BaseLogger.debug("VipFetcher", "onGetUserVipQuery:" + code + ",info:" + info);
		if (code == 0) {
			owner.handleVipResults(info, array);
			if (callback != null) {
				SparseArray<VIPUserInfo> info_array = FileUtil2.toSparseArray(info);
				callback.onFetchSuccess(info_array);
			}
		} else {
			if (callback != null) {
				callback.onFetchFailed(code);
			}
		}
	}
	
}
