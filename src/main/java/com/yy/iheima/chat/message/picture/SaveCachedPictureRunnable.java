package com.yy.iheima.chat.message.picture;

import android.content.Context;
import android.os.Handler;

import com.yy.iheima.util.BitmapUtil;
import com.yy.iheima.util.DateTimeUtils;

import java.io.File;

/**
 * Copies an image to the gallery off the UI thread, then posts the result toast through the
 * handler.
 */
class SaveCachedPictureRunnable implements Runnable {

	final AlbumViewerFragment fragment;
	final Context context;
	final File file;
	final Handler handler;

	SaveCachedPictureRunnable(final AlbumViewerFragment fragment, final Context context, final File file, final Handler handler) {
		this.fragment = fragment;
		this.context = context;
		this.file = file;
		this.handler = handler;
	}

	@Override
	public void run() {
		// Runs off the UI thread. The saved name is "img_" plus the current timestamp.
		String savePath = BitmapUtil.copyImageToGallery(context, file.getAbsolutePath(), "img_" + DateTimeUtils.getCurrentTimestamp());
		// Posted through the handler so the toast is shown on the handler's thread. A null
		// savePath shows the failure toast.
		handler.post(new SaveCachedPictureResultRunnable(SaveCachedPictureRunnable.this, savePath));
	}
}
