/*
 * Receives the outcome of a grid download, but only while the fragment is attached. On success it
 * hands non-empty paths to a background thread for saving; on failure it hides the progress bar.
 */
package com.yy.iheima.chat.message.picture;

import android.content.Context;
import android.view.View;

import com.yy.sdk.util.ThreadUtil;

import java.util.List;

class GridLoadCallback implements AlbumGridViewerFragment.SaveCallback {

	final AlbumGridViewerFragment fragment;
	final Context context;

	GridLoadCallback(final AlbumGridViewerFragment fragment, final Context context) {
		this.fragment = fragment;
		this.context = context;
	}

	@Override
	public void onComplete(boolean success, List<String> paths) {
		if (fragment.getActivity() != null) {
			if (success) {
				// A success with no paths posts nothing, so the progress bar is left as it is.
				if (paths != null && !paths.isEmpty()) {
					ThreadUtil.getBackgroundHandler().post(new GridSaveRunnable(GridLoadCallback.this, paths));
				}
			} else {
				fragment.progressBar.setVisibility(View.GONE);
			}
		}
	}

}
