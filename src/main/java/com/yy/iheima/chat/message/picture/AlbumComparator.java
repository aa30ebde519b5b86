/*
 * Orders albums by modified time with the newest first, so sorting an album list puts the most
 * recently changed album at the front.
 */
package com.yy.iheima.chat.message.picture;

import java.util.Comparator;

// 按修改时间倒序排列
class AlbumComparator implements Comparator<AlbumBean> {

	final AllPicBrowserActivity.AlbumLoadTask owner;

	AlbumComparator(final AllPicBrowserActivity.AlbumLoadTask owner) {
		this.owner = owner;
	}

	@Override
	public int compare(AlbumBean lhs, AlbumBean rhs) {
		return compareAlbums(lhs, rhs);
	}

	/**
	 * Example: modified 200 against 100 gives -1, so the 200 album sorts first. Comparing with <
	 * and > instead of subtracting keeps the sign right for any pair of values.
	 */
	public int compareAlbums(AlbumBean one, AlbumBean another) {
		// Returns 0 when both albums have the same modified time.
		if (one.getModified() < another.getModified()) {
			return 1;
		} else if (one.getModified() > another.getModified()) {
			return -1;
		} else {
			return 0;
		}
	}

}
