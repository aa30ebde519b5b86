/*
 * Shows a waiting indicator while pictures are being sent, then hides it and returns the chosen
 * paths as the activity's result.
 */
package com.yy.iheima.chat.message.picture;

import android.app.Activity;
import android.content.Intent;

import com.yy.yymeet.R;

import java.util.ArrayList;

class AlbumSelectCallback implements AllPicBrowserActivity.SendPictureTask.Listener {

	final AllPicBrowserActivity activity;

	AlbumSelectCallback(final AllPicBrowserActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onStart() {
		activity.showProgress(R.string.chat_send_pic_waiting);
	}

	@Override
	public void onFinish(ArrayList<String> paths) {
		activity.hideProgress();
		// A null or empty list leaves the activity open with the progress hidden. Otherwise the
		// paths go back under key_selected_path with RESULT_OK, beforeFinish runs, and then the
		// activity finishes.
		if (paths != null && !paths.isEmpty()) {
			Intent intent = new Intent();
			intent.putStringArrayListExtra("key_selected_path", paths);
			activity.setResult(Activity.RESULT_OK, intent);
			activity.beforeFinish();
			activity.finish();
		}
	}

	@Override
	public void onCancel() {
	}

}
