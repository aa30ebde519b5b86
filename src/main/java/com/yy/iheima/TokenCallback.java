/*
 * Binder callback for an auth-token request that logs the result and passes it to the plugin's
 * OnGetTokenListener: the sequence number and token on success, the error code on failure.
 */
package com.yy.iheima;

import android.os.RemoteException;

import com.duowan.plugin.api.OnGetTokenListener;
import com.yy.sdk.util.BaseLogger;
import com.yy.sdk.service.AuthTokenCallback;

class TokenCallback extends AuthTokenCallback.Stub {
	final PluginHostApi host;
	final OnGetTokenListener listener;
	TokenCallback(PluginHostApi h, OnGetTokenListener l){
		host = h;
		listener = l;
	}

	@Override
	public void onGetTokenSuccess(int seq, String token, int status) throws RemoteException {
		BaseLogger.info(
				"yymeet-app",
				"HostApi->getToken done:seq:" + seq + " status:" + status);
		// The status value is only logged and is not passed on.
		listener.onGetTokenSuc(seq, token);
	}

	@Override
	public void onGetTokenFailed(int error) throws RemoteException {
		BaseLogger.warn("yymeet-app",
				"HostApi->getToken failed, errCode:" + error);
		listener.onGetTokenFail(error);
	}

}
