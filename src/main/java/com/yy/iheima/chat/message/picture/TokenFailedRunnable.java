/*
 * Runs on the UI thread after a token failure, hiding the progress indicator and showing the QR
 * scan failure alert.
 */
package com.yy.iheima.chat.message.picture;

import com.yy.yymeet.R;

class TokenFailedRunnable implements Runnable {

	final TokenCallback callback;

	TokenFailedRunnable(final TokenCallback callback) {
		this.callback = callback;
	}

	@Override
	public void run() {
		callback.activity.hideProgress();
		callback.activity.showAlert(R.string.info, R.string.qrcode_scan_failed, null);
	}

}
