/*
 * Opens the album at a selected index of the activity's album list, passing both the album and its
 * index on.
 */
package com.yy.iheima.chat.message.picture;

import android.util.Log;

class AlbumItemClickListener implements AlbumFragment.AlbumSelectListener {

	final AllPicBrowserActivity activity;

	AlbumItemClickListener(final AllPicBrowserActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onAlbumSelected(int index) {
		Log.d("pic", "onAlbumItemClick position = " + index + "  total size = " + (activity.albums == null ? 0 : activity.albums.size()));
		// A null list or an index at or past the end is ignored, so a selection made against a
		// longer list does nothing.
		if (activity.albums != null && index < activity.albums.size()) {
			AlbumBean album = activity.albums.get(index);
			activity.openAlbum(album, index);
		}
	}

}
