/*
 * Receives the result of an auth token request for opening a link. On failure it logs and hands
 * off to the UI thread, where TokenFailedRunnable hides the progress and shows an alert. On
 * success it hides the progress and opens url in the fragment with the request id and token; the
 * expiry time is not used.
 */
package com.yy.iheima.chat.message.picture;

import android.os.IBinder;
import android.os.RemoteException;

import com.yy.iheima.BaseActivity;
import com.yy.sdk.util.BaseLogger;
import com.yy.sdk.service.AuthTokenCallback;

class TokenCallback implements AuthTokenCallback {

	final AlbumViewerFragment fragment;
	final BaseActivity activity;
	final String url;

	TokenCallback(final AlbumViewerFragment fragment, final BaseActivity activity, final String url) {
		this.fragment = fragment;
		this.activity = activity;
		this.url = url;
	}

	@Override
	public IBinder asBinder() {
		return null;
	}

	@Override
	public void onGetTokenFailed(int reqId) throws RemoteException {
		BaseLogger.error(AlbumViewerFragment.LOG_TAG, "onGetTokenFailed failed!");
		activity.runOnUiThread(new TokenFailedRunnable(TokenCallback.this));
	}

	@Override
	public void onGetTokenSuccess(int reqId, String token, int expiredTs) throws RemoteException {
		BaseLogger.info(AlbumViewerFragment.LOG_TAG, "onGetTokenSuccess success!");
		activity.hideProgress();
		fragment.openWebPage(url, reqId, token);
	}

}
