/*
 * Parcelable.Creator for YYVideoMessage. The untyped methods delegate to createEntity, which uses
 * the package-private Parcel constructor, and to newEntityArray.
 */
package com.yy.iheima.datatypes;

import android.os.Parcel;
import android.os.Parcelable;

final class YYVideoMessageCreator implements Parcelable.Creator {
	@Override
	public Object createFromParcel(Parcel source) {
		return this.createEntity(source);
	}

	@Override
	public Object[] newArray(int size) {
		return this.newEntityArray(size);
	}

	public YYVideoMessage createEntity(Parcel source) {
		return new YYVideoMessage(source);
	}

	public YYVideoMessage[] newEntityArray(int size) {
		return new YYVideoMessage[size];
	}
}
