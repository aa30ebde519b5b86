/*
 * Runnable that downloadFileWithMd5 posts to the worker handler when its calling thread has no
 * Looper, carrying the arguments for a first attempt.
 */
package com.yy.iheima.util;

import static com.yy.iheima.util.HttpHelper.downloadFileWithMd5Impl;

import android.content.Context;

import java.io.File;

import com.yy.iheima.util.HttpHelper.ResultCallback;

final class Md5DownloadTask implements Runnable {
	final Context context;
	final String  url;
	final File    file;
	final String  md5;
	final ResultCallback listener; 
	
	Md5DownloadTask(Context context, String url, File file, String md5, ResultCallback listener) {
		this.context = context;
		this.url     = url;
		this.file    = file;
		this.md5     = md5;
		this.listener = listener;
	}
	
	@Override
	public void run() {
		// Null host and rewritten URL mark this as a first attempt, so its handler may still try
		// the DNS fallback.
		downloadFileWithMd5Impl(context, url, file, md5, listener, null, null);
	}
}
