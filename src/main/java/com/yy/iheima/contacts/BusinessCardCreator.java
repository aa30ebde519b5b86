/*
 * Rebuilds BusinessCard objects from a Parcel for Android's Parcelable machinery: createFromParcel
 * hands the Parcel to the BusinessCard(Parcel) constructor, and newArray allocates a typed
 * BusinessCard array.
 */
package com.yy.iheima.contacts;

import android.os.Parcel;
import android.os.Parcelable;

final class BusinessCardCreator implements Parcelable.Creator {
	@Override
	public Object createFromParcel(Parcel in) {
		return readCard(in);
	}

	@Override
	public Object[] newArray(int size) {
		return newCardArray(size);
	}

    public BusinessCard[] newCardArray(int size) {
        return new BusinessCard[size];
    }

    public BusinessCard readCard(Parcel in) {
        return new BusinessCard(in);
    }
}
