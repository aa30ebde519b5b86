/*
 * Finishes a downloadFileImpl transfer that the library writes into a .tmp file. On a 200 response
 * the file is renamed to its final name; on any other outcome it is deleted. Either way, every
 * callback registered under the original file URL is notified and the URL's entry is removed from
 * downloadCallbacks, so the next downloadFile call starts a fresh transfer. The exception is a DNS
 * error that triggers a single retry, which keeps the entry.
 */
package sg.bigo.drarimex.iheima.util;

import android.content.Context;
import android.util.Pair;

import java.io.File;
import java.util.Set;

import org.apache.http.Header;

final class TempFileDownloadHandler extends com.loopj.android.http.FileAsyncHttpResponseHandler {
	final File tempFile;
	final String url;
	final String hostOverride;
	final Context context;
	final String requestUrl;
	final File targetFile;
	final HttpFileTransfer.ResultCallback callback;
	/**
	 * url is the original file URL, used as the callback key, and requestUrl is the URL actually
	 * fetched. downloadFileImpl passes the temp file as both f and tempFile.
	 */
	TempFileDownloadHandler(File f, File tempFile, String url, String host, Context context, String ru, File tf, HttpFileTransfer.ResultCallback cb) {
		super(f);
		this.tempFile = tempFile;
		this.url = url;
		this.hostOverride = host;
		this.context = context;
		this.requestUrl = ru;
		this.targetFile = tf;
		this.callback = cb;
	}

	@Override
	public void onSuccess(int statusCode, Header[] headers,
			File response) {
		switch (statusCode) {
		case 200:
			HttpFileTransfer.renameTempFile(tempFile);
			synchronized (HttpFileTransfer.downloadCallbacks) {
				// Callbacks run under the map lock, so a concurrent downloadFile for this URL
				// waits and then starts a new transfer instead of joining a finished one.
				Set<HttpFileTransfer.ResultCallback> callbacks = HttpFileTransfer.getDownloadCallbacks(url);
				for (HttpFileTransfer.ResultCallback cb : callbacks) {
					cb.onSuccess(statusCode, response.toString());
				}
				HttpFileTransfer.downloadCallbacks.remove(url);
				callbacks.clear();
			}
			break;
		default:
			tempFile.delete();
			synchronized (HttpFileTransfer.downloadCallbacks) {
				Set<HttpFileTransfer.ResultCallback> callbacks = HttpFileTransfer.getDownloadCallbacks(url);
				for (HttpFileTransfer.ResultCallback cb : callbacks) {
					cb.onFailure(statusCode, Integer.toString(statusCode), new Exception(Integer.toString(statusCode)));
				}
				HttpFileTransfer.downloadCallbacks.remove(url);
				callbacks.clear();
			}
			break;
		}
	}
	
	@Override
	public void onFailure(int statusCode, Header[] headers,
			Throwable error, File response) {
		boolean retried = false;
		LevelLogUtil.errorWithThrowable("Async_http", 
				"get failed:" + statusCode, error);
		// don't retry if already used host
		if (hostOverride == null) {
			if (HttpFileTransfer.isDnsError(error, context)) {
				Pair<String, String> marks = HttpFileTransfer.resolveUrlHost(requestUrl);
				if (marks != null) {
					// The callbacks entry stays, so callers arriving during the retry join it. The
					// partial file is removed before the new request writes it again.
					retried = true;
					tempFile.delete();
					HttpFileTransfer.downloadFileImpl(context, url, targetFile, callback, marks.first, marks.second);
				}
			}
		}
		if (!retried) {
			tempFile.delete();
			synchronized (HttpFileTransfer.downloadCallbacks) {
				Set<HttpFileTransfer.ResultCallback> callbacks = HttpFileTransfer.getDownloadCallbacks(url);
				for (HttpFileTransfer.ResultCallback cb : callbacks) {
					cb.onFailure(statusCode, Integer.toString(statusCode), error);
				}
				HttpFileTransfer.downloadCallbacks.remove(url);
				callbacks.clear();
			}
		}
	}
}
