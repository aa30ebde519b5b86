/*
 * Downloads a queue of image URLs one after another and collects their local cache paths. The head
 * of the queue is the URL whose download is running. Each success removes that URL, records its
 * cache file path and starts the next URL with this same callback. The last success hands the full
 * path list to the listener, while any failure stops the chain, reports failure with null paths
 * and shows a toast.
 */
package com.yy.iheima.chat.message.picture;

import android.content.Context;
import android.util.Log;
import android.widget.Toast;

import com.yy.iheima.util.HttpHelper;
import com.yy.yymeet.R;

import java.io.File;
import java.util.ArrayList;
import java.util.LinkedList;

class GridDownloadCallback implements HttpHelper.ResultCallback {

	final AlbumGridViewerFragment fragment;
	final LinkedList<String> queue;
	final AlbumGridViewerFragment.SaveCallback listener;
	final ArrayList<String> paths;
	final Context context;

	GridDownloadCallback(final AlbumGridViewerFragment fragment, final LinkedList<String> queue, final AlbumGridViewerFragment.SaveCallback listener,
			final ArrayList<String> paths, final Context context) {
		this.fragment = fragment;
		this.queue = queue;
		this.listener = listener;
		this.paths = paths;
		this.context = context;
	}

	@Override
	public void onProgress(int reqId, int progress) {
	}

	@Override
	public void onSuccess(int reqId, String content) {
		// Example: with queue [a, b], the first success polls a, leaves [b], adds a's path and
		// starts b. The second success polls b, finds the queue empty, adds b's path and completes
		// with [a, b].
		String curUrl = queue.poll();
		Log.d("load", "AlbumGridViewerFragment onResult curUrl =" + curUrl + " queue size = " + queue.size());
		// When the queue empties, the path of this last download is added and onComplete runs.
		if (queue.isEmpty()) {
			paths.add(HttpHelper.getCacheFile(context, curUrl).getAbsolutePath());
			if (listener != null) {
				listener.onComplete(true, paths);
			}
		} else {
			File cacheFile = HttpHelper.getCacheFile(context, curUrl);
			String cachePath = cacheFile.getAbsolutePath();
			Log.d("load", "AlbumGridViewerFragment onResult downPath = " + cachePath);
			paths.add(cachePath);
			// 继续下载队列中的下一张
			String nextUrl = queue.peek();
			File file = HttpHelper.getCacheFile(context, nextUrl);
			HttpHelper.downloadFile(context, nextUrl, file, this);
		}
	}

	@Override
	public void onFailure(int reqId, String content, Throwable error) {
		if (listener != null) {
			listener.onComplete(false, null);
		}
		Toast.makeText(context, R.string.download_failed, Toast.LENGTH_SHORT).show();
	}
}
