/*
 * Shows the outcome of a grid save on the main thread and then hides the fragment's progress bar.
 * A success toast names the folder when one is known; otherwise a failure toast is shown.
 */
package com.yy.iheima.chat.message.picture;

import android.text.TextUtils;
import android.view.View;
import android.widget.Toast;

import com.yy.yymeet.R;

class GridSaveResultRunnable implements Runnable {

	final GridSaveRunnable saver;
	final String parentDir;

	GridSaveResultRunnable(final GridSaveRunnable saver, final String parentDir) {
		this.saver = saver;
		this.parentDir = parentDir;
	}

	@Override
	public void run() {
		// A null or empty folder means that no copy returned a path.
		if (!TextUtils.isEmpty(parentDir)) {
			Toast.makeText(saver.callback.context, saver.callback.context.getString(R.string.save_picture_succ_tip, parentDir),
					Toast.LENGTH_SHORT).show();
		} else {
			Toast.makeText(saver.callback.context, R.string.save_picture_fail_tip, Toast.LENGTH_SHORT).show();
		}

		if (saver.callback.fragment.progressBar != null) {
			saver.callback.fragment.progressBar.setVisibility(View.GONE);
		}
	}

}
