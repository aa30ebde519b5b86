/*
 * Parcelable creator that rebuilds AlbumBean objects from a Parcel and allocates typed AlbumBean
 * arrays; the Object-returning interface methods delegate to the typed helpers.
 */
package com.yy.iheima.chat.message.picture;

import android.os.Parcel;
import android.os.Parcelable;

final class AlbumBeanCreator implements Parcelable.Creator {
	@Override
	public Object createFromParcel(Parcel source) {
		return readBean(source);
	}

	@Override
	public Object[] newArray(int size) {
		return createBeanArray(size);
	}

	public AlbumBean readBean(Parcel source) {
		return new AlbumBean(source);
	}

	public AlbumBean[] createBeanArray(int size) {
		return new AlbumBean[size];
	}
}
