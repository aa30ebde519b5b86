/*
 * Parcelable.Creator that rebuilds YYExpandMessageEntityLocation objects through their Parcel
 * constructor and allocates typed arrays. The untyped interface methods only delegate to
 * createEntity and newEntityArray.
 */
package com.yy.iheima.datatypes;

import android.os.Parcel;
import android.os.Parcelable;

final class YYExpandMessageEntityLocationCreator implements Parcelable.Creator {
	@Override
	public Object createFromParcel(Parcel source) {
		return this.createEntity(source);
	}

	@Override
	public Object[] newArray(int size) {
		return this.newEntityArray(size);
	}

	public YYExpandMessageEntityLocation createEntity(Parcel source) {
		return new YYExpandMessageEntityLocation(source);
	}

	public YYExpandMessageEntityLocation[] newEntityArray(int size) {
		return new YYExpandMessageEntityLocation[size];
	}
}
