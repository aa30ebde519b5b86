/*
 * Parcelable.Creator for YYNoticeMessage. createFromParcel and newArray delegate to the typed
 * createEntity, which uses the Parcel constructor, and to newEntityArray.
 */
package com.yy.iheima.datatypes;

import android.os.Parcel;
import android.os.Parcelable;

final class YYNoticeMessageCreator implements Parcelable.Creator {
	@Override
	public Object createFromParcel(Parcel source) {
		return this.createEntity(source);
	}

	@Override
	public Object[] newArray(int size) {
		return this.newEntityArray(size);
	}

	public YYNoticeMessage createEntity(Parcel source) {
		return new YYNoticeMessage(source);
	}

	public YYNoticeMessage[] newEntityArray(int size) {
		return new YYNoticeMessage[size];
	}
}
