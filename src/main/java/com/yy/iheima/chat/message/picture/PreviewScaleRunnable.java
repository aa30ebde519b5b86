/*
 * Does the slow image work for the preview activity and reports back through its handler. While
 * isReady is set, it loads the image scaled to the screen size, posts 255 and clears isReady.
 * Otherwise it compresses the image unless the original was chosen, then posts 15.
 */
package com.yy.iheima.chat.message.picture;

import android.os.Message;
import android.util.DisplayMetrics;

import com.yy.iheima.util.BitmapUtil;
import com.yy.sdk.util.BaseLogger;

class PreviewScaleRunnable implements Runnable {
	
	final PicturePreviewActivity activity;
	
	PreviewScaleRunnable(final PicturePreviewActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public void run() {
		if (activity.isReady) {
			DisplayMetrics dm = activity.getResources().getDisplayMetrics();
			int screenWidth = dm.widthPixels;
			int screenHeight = dm.heightPixels;
			try {
				activity.bitmap = BitmapUtil.loadBitmapFitted(activity.path, screenWidth, screenHeight);
			} catch (OutOfMemoryError e) {
				BaseLogger.warn("PictureView", "OOM while loadBitmapFitted " + e);
				System.gc();
			}
			Message msg = new Message();
			msg.what = 255;
			activity.handler.sendMessage(msg);
			activity.isReady = false;
		} else {
			if (!activity.originalChecked) {
				activity.path = activity.compressImage();
			}
			Message msg = new Message();
			msg.what = 15;
			activity.handler.sendMessage(msg);
		}
	}
	
}
