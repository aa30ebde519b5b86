/*
 * Carries uploadWftWithRetry's arguments to the daemon handler's thread and calls doUploadWft
 * there with no host or URL override.
 */
package sg.bigo.drarimex.iheima.util;

import android.content.Context;

import com.loopj.android.http.RequestParams;

final class WftUploadTask implements Runnable {
	final byte [] data;
	final Context context;
	final RequestParams params;
	final HttpFileTransfer.ResultCallback callback;
	/**
	 * Passed through unchanged, it only reaches the request header and PostResultHandler.
	 */
	final int retries;
	
	WftUploadTask(byte [] data, Context context, RequestParams params, HttpFileTransfer.ResultCallback callback, int r) {
		this.data = data;
		this.context = context;
		this.params = params;
		this.callback = callback;
		this.retries = r;
	}
	
	@Override
	public void run() {
		HttpFileTransfer.doUploadWft(data, context, params, callback, null, null, retries);
	}
}
