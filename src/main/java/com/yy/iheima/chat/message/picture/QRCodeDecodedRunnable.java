/*
 * Records a QR decode result for an image path in the fragment's result map, storing null or empty
 * results as an empty string. It does nothing once the fragment has no activity.
 */
package com.yy.iheima.chat.message.picture;

import android.text.TextUtils;

import com.yy.sdk.util.BaseLogger;

class QRCodeDecodedRunnable implements Runnable {

	final AlbumViewerFragment fragment;
	final String result;
	final String path;

	QRCodeDecodedRunnable(final AlbumViewerFragment fragment, final String result, final String path) {
		this.fragment = fragment;
		this.result = result;
		this.path = path;
	}

	@Override
	public void run() {
		if (fragment.getActivity() != null) {
			BaseLogger.debug(AlbumViewerFragment.LOG_TAG, "onQRCodeDecoded " + result + " path:" + path);
			if (TextUtils.isEmpty(result)) {
				fragment.qrCodeResults.put(path, "");
			} else {
				fragment.qrCodeResults.put(path, result);
			}
			// if current image is scanned
			boolean current = TextUtils.equals(fragment.getCurrentImagePath(), path);
			if (current) {
				if (fragment.moreDialog != null) {
					fragment.moreDialog.setScanQrcodeVisible(!TextUtils.isEmpty(result));
				}
				fragment.qrCodeText = result;
			}
		}
	}

}
