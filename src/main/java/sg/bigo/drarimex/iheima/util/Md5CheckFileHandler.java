/*
 * Handles a downloadFileWithHostImpl response, which the library writes straight into the target
 * file. A 200 counts as success only when a non-empty expected MD5 equals the file's MD5;
 * otherwise the file is deleted and the callback gets a failure. A request that fails with a DNS
 * error is sent once more through the host from resolveUrlHost, and this handler then stays
 * silent.
 */
package sg.bigo.drarimex.iheima.util;

import android.content.Context;
import android.text.TextUtils;
import android.util.Pair;

import java.io.File;

import org.apache.http.Header;

import sg.bigo.drarimex.sdk.util.NetworkUtil;

final class Md5CheckFileHandler extends com.loopj.android.http.FileAsyncHttpResponseHandler {
	final String md5;
	final HttpFileTransfer.ResultCallback callback;
	final String hostOverride;
	final Context context;
	final String url;
	final String fileUrl;
	final File targetFile;
	
	Md5CheckFileHandler(File f, String m, HttpFileTransfer.ResultCallback cb, String host, Context context, String u, String fu, File tf) {
		super(f);
		this.md5 = m;
		this.callback = cb;
		this.hostOverride = host;
		this.context = context;
		this.url = u;
		this.fileUrl = fu;
		this.targetFile = tf;
	}

	@Override
	public void onSuccess(int statusCode, Header[] headers,
			File response) {
		LevelLogUtil.info("Async_http", "get success: statusCode=" + statusCode
				+ ", file=" + response);
		switch (statusCode) {
		case 200:
			// A null or empty md5 always fails the check, so callers must pass one to get success.
			if (!TextUtils.isEmpty(md5)) {
				String md5sum = NetworkUtil.md5(response);
				LevelLogUtil.info("Async_http", "get success: msgMd5=" + md5 + ", md5=" + md5sum);
				if (md5.equals(md5sum)) {
					if (callback != null) {
						callback.onSuccess(statusCode, response.toString());
					}
					return;
				}
			}

			LevelLogUtil.error("Async_http", "get success: md5 check failed");
			response.delete();
			if (callback != null) {
				callback.onFailure(statusCode, "md5 is empty or not match", new Exception("Md5 error"));
			}
			break;
		// Other success codes also fail, but they leave the written file in place.
		default:
			if (callback != null) {
				callback.onFailure(statusCode, "md5 is empty or not match", new Exception("Md5 error"));
			}
			break;
		}
	}
	
	@Override
	public void onFailure(int statusCode, Header[] headers,
			Throwable error, File response) {
		LevelLogUtil.errorWithThrowable("Async_http", "get failed:"
				+ statusCode, error);
		boolean retried = false;
		// don't retry if already used host
		if (hostOverride == null) {
			if (HttpFileTransfer.isDnsError(error, context)) {
				Pair<String, String> marks = HttpFileTransfer.resolveUrlHost(url);
				if (marks != null) {
					retried = true;
					HttpFileTransfer.downloadFileWithHostImpl(context, fileUrl, targetFile, md5,
							callback, marks.first, marks.second);
				}
			}
		}
		if (!retried) {
			if (callback != null) {
				callback.onFailure(statusCode, Integer.toString(statusCode),
						error);
			}
		}
	}
}
