/*
 * Checks a download written straight into its target file against an expected MD5 and reports to
 * one optional listener. A 200 response succeeds only when the file's MD5 equals expectedMd5; a
 * mismatch or an empty expected value deletes the file and reports failure. On a DNS error in a
 * first attempt it retries once through downloadFileWithMd5Impl with a rewritten URL and the
 * original host; otherwise it reports the failure to the listener.
 */
package com.yy.iheima.util;

import com.yy.sdk.util.BaseLogger;
import static com.yy.iheima.util.HttpHelper.downloadFileWithMd5Impl;
import static com.yy.iheima.util.HttpHelper.isDnsError;
import static com.yy.iheima.util.HttpHelper.resolveUrlHost;

import android.content.Context;
import android.text.TextUtils;
import android.util.Pair;

import java.io.File;

import org.apache.http.Header;

import com.loopj.android.http.FileAsyncHttpResponseHandler;
import com.yy.iheima.util.HttpHelper.ResultCallback;
import com.yy.sdk.util.FileUtil2;

final class Md5DownloadHandler extends FileAsyncHttpResponseHandler {
	final String expectedMd5;
	final ResultCallback listener;
	/**
	 * Holds the rUrl of the attempt, null only on the first, so the DNS retry below is tried at
	 * most once.
	 */
	final String hostHeader;
	final Context context;
	final String resolvedUrl;
	final String originalUrl;
	final File   targetFile;
	
	Md5DownloadHandler(File targetFile, String expectedMd5, ResultCallback listener,
													String hostHeader, Context context, String resolvedUrl, String originalUrl, File targetFile1) {
		super(targetFile);
		this.expectedMd5 = expectedMd5;
		this.listener    = listener;
		this.hostHeader  = hostHeader;
		this.context     = context;
		this.resolvedUrl = resolvedUrl;
		this.originalUrl = originalUrl;
		this.targetFile  = targetFile1;
	}
	
	@Override
	public void onSuccess(int statusCode, Header[] headers, final File file) {
		BaseLogger.info("Async_http", "get success: statusCode=" + statusCode + ", file=" + file);
		switch (statusCode) {
		case 200:
			// An empty expected MD5 counts as a failed check, so the file is deleted rather than
			// kept unverified.
			if(!TextUtils.isEmpty(expectedMd5)){
				String md5 = FileUtil2.getFileMd5(file);
				BaseLogger.info("Async_http", "get success: msgMd5="+expectedMd5+", md5="+md5);
				if(expectedMd5.equals(md5)){
					if(listener!=null){
						listener.onSuccess(statusCode, file.toString());
					}
				}else{
					BaseLogger.error("Async_http", "get success: md5 check failed");
					file.delete();
					if(listener!=null){
						listener.onFailure(statusCode, "md5 is empty or not match", new Exception("Md5 error"));
					}
				}
			}else{
				BaseLogger.error("Async_http", "get success: md5 check failed");
				file.delete();
				if(listener!=null){
					listener.onFailure(statusCode, "md5 is empty or not match", new Exception("Md5 error"));
				}
			}
			break;
		// Other success statuses reach the listener as failures with the same message and
		// exception as a checksum failure; the file is not deleted here.
		default:
			if(listener!=null){
				listener.onFailure(statusCode, "md5 is empty or not match", new Exception("Md5 error"));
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
				// Returning here keeps this failure from the listener; the retry's handler reports
				// the final outcome.
				downloadFileWithMd5Impl(context, originalUrl, targetFile, expectedMd5, listener, result.first, result.second);
				return;
			}
		}
		if (this.listener != null) {
			listener.onFailure(statusCode, Integer.toString(statusCode), error);
		}
	}
}
