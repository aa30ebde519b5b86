package com.yy.iheima.chat.message.picture;

import android.widget.Toast;

import com.yy.yymeet.R;

/**
 * Shows the save result; a null path shows the failure toast.
 */
class SaveCachedPictureResultRunnable implements Runnable {

	final SaveCachedPictureRunnable saver;
	final String path;

	SaveCachedPictureResultRunnable(final SaveCachedPictureRunnable saver, final String path) {
		this.saver = saver;
		this.path = path;
	}

	@Override
	public void run() {
		// A non-null path means the copy succeeded, and the success text shows that path.
		if (path != null) {
			Toast.makeText(saver.context, saver.context.getString(R.string.save_picture_succ_tip, path), Toast.LENGTH_SHORT).show();
		} else {
			Toast.makeText(saver.context, R.string.save_picture_fail_tip, Toast.LENGTH_SHORT).show();
		}
	}
}
