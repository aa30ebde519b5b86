/*
 * Parcelable.Creator for YYPictureMessage. The untyped methods delegate to createEntity, which
 * calls the Parcel constructor, and to newEntityArray.
 */
package com.yy.iheima.datatypes;

import android.os.Parcel;
import android.os.Parcelable;

final class YYPictureMessageCreator implements Parcelable.Creator {
	@Override
	public Object createFromParcel(Parcel source) {
		return this.createEntity(source);
	}

	@Override
	public Object[] newArray(int size) {
		return this.newEntityArray(size);
	}

	public YYPictureMessage createEntity(Parcel source) {
		return new YYPictureMessage(source);
	}

	public YYPictureMessage[] newEntityArray(int size) {
		return new YYPictureMessage[size];
	}
}
