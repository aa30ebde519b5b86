/*
 * Serves as the Parcelable.Creator for SimpleContactStruct: createFromParcel hands the Parcel to
 * the SimpleContactStruct(Parcel) constructor, and newArray allocates a SimpleContactStruct array
 * of the given size.
 */
package com.yy.iheima.contacts;

import android.os.Parcel;
import android.os.Parcelable;

final class SimpleContactStructCreator implements Parcelable.Creator {
    @Override
    public Object createFromParcel(Parcel in) {
	return readStruct(in);
    }

    @Override
    public Object[] newArray(int size) {
	return newStructArray(size);
    }

    public SimpleContactStruct readStruct(Parcel in) {
	    return new SimpleContactStruct(in);
	};

	public SimpleContactStruct[] newStructArray(int size) {
	return new SimpleContactStruct[size];
    };
}
