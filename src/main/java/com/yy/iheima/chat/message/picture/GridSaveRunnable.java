/*
 * Copies each downloaded picture into the gallery on a background thread, then posts the result to
 * the main thread for display.
 */
package com.yy.iheima.chat.message.picture;

import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.Log;

import com.yy.iheima.util.BitmapUtil;
import com.yy.iheima.util.DateTimeUtils;

import java.io.File;
import java.util.List;

class GridSaveRunnable implements Runnable {

	final GridLoadCallback callback;
	final List<String> paths;

	GridSaveRunnable(final GridLoadCallback callback, final List<String> paths) {
		this.callback = callback;
		this.paths = paths;
	}

	@Override
	public void run() {
		String parentDir = null;
		for (int i = 0; i < paths.size(); i++) {
			String path = paths.get(i);
			// Each copy is named img_ plus the current timestamp and its list index, so pictures
			// saved within the same timestamp still get distinct names.
			String timeStamp = DateTimeUtils.getCurrentTimestamp();
			String newPath = BitmapUtil.copyImageToGallery(callback.context, path, "img_" + timeStamp + "_" + i);
			Log.d("save", "savePath = " + newPath);
			// The folder comes from the first successful copy, and later copies do not change it.
			// If no copy succeeds, it stays null.
			if (!TextUtils.isEmpty(newPath) && TextUtils.isEmpty(parentDir)) {
				File file = new File(newPath);
				parentDir = file.getParent();
			}
		}
		// The result is posted only while the fragment still has a progress bar and is neither
		// detached nor being removed.
		if (callback.fragment.progressBar != null && !callback.fragment.isDetached() && !callback.fragment.isRemoving()) {
			Handler handler = new Handler(Looper.getMainLooper());
			handler.post(new GridSaveResultRunnable(GridSaveRunnable.this, parentDir));
		}
	}

}
