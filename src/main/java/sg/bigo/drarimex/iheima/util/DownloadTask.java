/*
 * Runs downloadFileImpl with no host override on the daemon handler's thread. downloadFile posts
 * it only after registering the callback, so this task does not register it again.
 */
package sg.bigo.drarimex.iheima.util;

import android.content.Context;

import java.io.File;

final class DownloadTask implements Runnable {
	final Context context;
	final String fileUrl;
	final File file;
	final HttpFileTransfer.ResultCallback callback;
	DownloadTask(Context context, String fileUrl, File file, HttpFileTransfer.ResultCallback callback) {
		this.context = context;
		this.fileUrl = fileUrl;
		this.file = file;
		this.callback = callback;
	}
	@Override
	public void run() {
		HttpFileTransfer.downloadFileImpl(context, fileUrl, file, callback, null, null);
	}
}
