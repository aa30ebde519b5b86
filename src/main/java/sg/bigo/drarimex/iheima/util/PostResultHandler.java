/*
 * Forwards progress and results of a doUploadWft request to the caller's callback. On a DNS error
 * for a request without an override, it resends the same upload once through the host from
 * resolveUrlHost and suppresses this failure.
 */
package sg.bigo.drarimex.iheima.util;

import android.content.Context;
import android.util.Pair;

import org.apache.http.Header;

import com.loopj.android.http.RequestParams;

final class PostResultHandler extends com.loopj.android.http.TextHttpResponseHandler {
	final HttpFileTransfer.ResultCallback callback;
	final String hostOverride;
	final String url;
	final Context context;
	final byte[] data;
	final RequestParams params;
	final int retries;
	
	PostResultHandler(HttpFileTransfer.ResultCallback cb, String host, Context c, String u, byte[] d, RequestParams param, int r) {
		callback = cb;
		hostOverride = host;
		url = u;
		context = c;
		data = d;
		params = param;
		retries = r;
	}
	
	@Override
	public void onProgress(int bytesWritten, int totalSize) {
		super.onProgress(bytesWritten, totalSize);
		if (callback != null) {
			callback.onProgress(bytesWritten, totalSize);
		}
	}

	@Override
	public void onSuccess(int statusCode, Header[] headers,
			String responseBody) {
		LevelLogUtil.info("Async_http", "post success. result:" + responseBody);
		if (callback != null) {
			callback.onSuccess(statusCode, responseBody);
		}
	}
	
	@Override
	public void onFailure(int statusCode, Header[] headers,
			String responseBody, Throwable error) {
		LevelLogUtil.errorWithThrowable("Async_http", "post failed:" + responseBody, error);
		
		boolean retried = false;
		// The retry reuses data, params and the unchanged retries value. Its handler has an
		// override, so it will not retry again.
		if (hostOverride == null &&
				HttpFileTransfer.isDnsError(error, context)) {
			Pair<String, String> marks = HttpFileTransfer.resolveUrlHost(url);
			if (marks != null) {
				retried = true;
				HttpFileTransfer.doUploadWft(data, context, params, callback, marks.first, marks.second, retries);
			}
		}
		
		if (!retried && callback != null) {
			callback.onFailure(statusCode, responseBody, error);
		}
	}
}
