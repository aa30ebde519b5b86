/*
 * Parcelable.Creator for YYVoiceMessage. The untyped methods delegate to createEntity, which uses
 * the package-private Parcel constructor, and to newEntityArray.
 */
package com.yy.iheima.datatypes;

import android.os.Parcel;
import android.os.Parcelable;

final class YYVoiceMessageCreator implements Parcelable.Creator {
	@Override
	public Object createFromParcel(Parcel source) {
		return this.createEntity(source);
	}

	@Override
	public Object[] newArray(int size) {
		return this.newEntityArray(size);
	}

	public YYVoiceMessage createEntity(Parcel source) {
		return new YYVoiceMessage(source);
	}

	public YYVoiceMessage[] newEntityArray(int size) {
		return new YYVoiceMessage[size];
	}
}
