/*
 * Parcelable.Creator that rebuilds YYExpandMessageEntityEmoji objects through their Parcel
 * constructor and allocates typed arrays. The untyped interface methods only delegate to
 * createEntity and newEntityArray.
 */
package com.yy.iheima.datatypes;

import android.os.Parcel;
import android.os.Parcelable;

final class YYExpandMessageEntityEmojiCreator implements Parcelable.Creator {
	@Override
	public Object createFromParcel(Parcel source) {
		return this.createEntity(source);
	}

	@Override
	public Object[] newArray(int size) {
		return this.newEntityArray(size);
	}

	public YYExpandMessageEntityEmoji createEntity(Parcel source) {
		return new YYExpandMessageEntityEmoji(source);
	}

	public YYExpandMessageEntityEmoji[] newEntityArray(int size) {
		return new YYExpandMessageEntityEmoji[size];
	}
}
