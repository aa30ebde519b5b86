/*
 * Handles the response of a downloadFile transfer: the body goes to a temp file, which is renamed
 * into place on status 200. Each outcome that ends the transfer notifies every callback waiting in
 * pendingDownloads for fileUrl, then removes and clears that set under its monitor, so the next
 * downloadFile call for the URL starts afresh. On a DNS failure of a first attempt it rewrites the
 * URL from the host caches and restarts through downloadFileImpl, leaving the waiting callbacks
 * registered for the retry.
 */
package com.yy.iheima.util;

import com.yy.sdk.util.BaseLogger;
import static com.yy.iheima.util.HttpHelper.commitTempFile;
import static com.yy.iheima.util.HttpHelper.downloadFileImpl;
import static com.yy.iheima.util.HttpHelper.getListenerSet;
import static com.yy.iheima.util.HttpHelper.isDnsError;
import static com.yy.iheima.util.HttpHelper.pendingDownloads;
import static com.yy.iheima.util.HttpHelper.resolveUrlHost;

import android.content.Context;
import android.util.Pair;

import java.io.File;
import java.util.Set;

import org.apache.http.Header;

import com.loopj.android.http.FileAsyncHttpResponseHandler;
import com.yy.iheima.util.HttpHelper.ResultCallback;

final class CachedDownloadHandler extends FileAsyncHttpResponseHandler {
	/**
	 * Passed on to a retry only; results go to every callback in the shared set instead.
	 */
	final ResultCallback listener;
	final File targetFile;
	/**
	 * Holds the rUrl given to downloadFileImpl: null on a first attempt and the rewritten URL on a
	 * retry, so the DNS fallback below runs at most once per download.
	 */
	final String hostHeader;
	final Context context;
	final File tempFile;
	final String fileUrl;
	final String resolvedUrl;
	
	CachedDownloadHandler(File file, File tempFile, String fileUrl, String hostHeader, Context context, String resolvedUrl, File targetFile, ResultCallback listener1) {
		super(file);
		this.tempFile    = tempFile;
		this.fileUrl     = fileUrl;
		this.hostHeader  = hostHeader;
		this.context     = context;
		this.resolvedUrl = resolvedUrl;
		this.targetFile  = targetFile;
		this.listener    = listener1;
	}
	@Override
	public void onSuccess(int statusCode, Header[] headers, File file) {
		switch (statusCode) {
		case 200:
			commitTempFile(tempFile);
			
			// success,need tell all listeners
			synchronized (pendingDownloads) {
				Set<ResultCallback> listeners = getListenerSet(fileUrl);
				for (ResultCallback l : listeners) {
					// Reports the target path, which holds the content after the rename of
					// the temp file.
					l.onSuccess(statusCode, targetFile.toString());
				}
				// Removing the key and clearing the set marks the URL idle, since downloadFile
				// treats a missing or empty set as no running transfer.
				pendingDownloads.remove(fileUrl);
				listeners.clear();
			}
			
			break;

		default:
			// A non-200 success still wrote the temp file; deleting it leaves no partial data
			// behind.
			tempFile.delete();
			synchronized (pendingDownloads) {
				Set<ResultCallback> listeners = getListenerSet(fileUrl);
				for (ResultCallback l : listeners) {
					l.onFailure(statusCode, Integer.toString(statusCode), new Exception(Integer.toString(statusCode)));
				}
				pendingDownloads.remove(fileUrl);
				listeners.clear();
			}
			break;
		}
	}
	
	@Override
    public void onFailure(int statusCode, Header[] headers, Throwable error,
                          File file) {
		BaseLogger.errorWithThrowable("Async_http", "get failed:"+statusCode, error);
		if(hostHeader==null && isDnsError(error, context)){
			Pair<String, String> result = resolveUrlHost(resolvedUrl);
			if(result != null){
				tempFile.delete();
				// pendingDownloads is left as it is here, so callers that joined keep waiting on
				// the retried transfer.
				downloadFileImpl(context, fileUrl, targetFile, listener, result.first, result.second);
			} else {
				tempFile.delete();
				synchronized (pendingDownloads) {
					Set<ResultCallback> listeners = getListenerSet(fileUrl);
					for (ResultCallback l : listeners) {
						l.onFailure(statusCode, Integer.toString(statusCode), error);
					}
					pendingDownloads.remove(fileUrl);
					listeners.clear();
				}
			}
		}else{
			tempFile.delete();
			synchronized (pendingDownloads) {
				Set<ResultCallback> listeners = getListenerSet(fileUrl);
				for (ResultCallback l : listeners) {
					l.onFailure(statusCode, Integer.toString(statusCode), error);
				}
				pendingDownloads.remove(fileUrl);
				listeners.clear();
			}
		}
	}
}
