/*
 * Runnable that downloadFile posts to the worker handler when the caller has no Looper; run starts
 * a first attempt, with no Host header or rewritten URL, after the listener is already registered.
 */
package com.yy.iheima.util;

import static com.yy.iheima.util.HttpHelper.downloadFileImpl;

import android.content.Context;

import java.io.File;

import com.yy.iheima.util.HttpHelper.ResultCallback;

final class DownloadTask implements Runnable {
	final Context context;
	final String  url;
	final File    file;
	final ResultCallback listener; 
	
	DownloadTask(Context context, String url, File file, ResultCallback listener) {
		this.context = context;
		this.url     = url;
		this.file    = file;
		this.listener = listener;
	}
	
	@Override
	public void run() {
		downloadFileImpl(context, url, file, listener, null, null);
	}
}
