/*
 * Parcelable.Creator for YYUnionMessage. The untyped methods delegate to createEntity, which calls
 * the package-private Parcel constructor, and to newEntityArray.
 */
package com.yy.iheima.datatypes;

import android.os.Parcel;
import android.os.Parcelable;

final class YYUnionMessageCreator implements Parcelable.Creator {
	@Override
	public Object createFromParcel(Parcel source) {
		return this.createEntity(source);
	}

	@Override
	public Object[] newArray(int size) {
		return this.newEntityArray(size);
	}

	public YYUnionMessage createEntity(Parcel source) {
		return new YYUnionMessage(source);
	}

	public YYUnionMessage[] newEntityArray(int size) {
		return new YYUnionMessage[size];
	}
}
