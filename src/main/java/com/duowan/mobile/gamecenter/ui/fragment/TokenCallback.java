package com.duowan.mobile.gamecenter.ui.fragment;

import android.util.Log;

import com.yy.sdk.service.AuthTokenCallback;

/**
 * Receives the account token for the reward request. With it the install step is sent; without it
 * the waiting dialog closes and the failure text is shown, on the main thread.
 */
class TokenCallback implements AuthTokenCallback {
	final GameDetailFragment fragment;

	TokenCallback(GameDetailFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onGetTokenSuccess(int seq, String token, int expire) {
		fragment.installWithToken(token);
	}

	@Override
	public void onGetTokenFailed(int reason) {
		Log.w("GameDetail", "token request failed: " + reason);
		// Dialog and toast are touched only on the handler's thread, whatever thread this callback
		// comes on.
		fragment.handler.post(new Runnable() {
			@Override
			public void run() {
				if (fragment.progressDialog != null) {
					fragment.progressDialog.dismiss();
				}
				// The fragment may have been detached while the token was awaited; then no toast
				// is shown.
				if (fragment.getActivity() != null) {
					fragment.showToast(null);
				}
			}
		});
	}
}
