/*
 * Parcelable creator for CareerInfo: createFromParcel hands the Parcel to CareerInfo's Parcel
 * constructor, and newArray builds a typed array, each interface method delegating to a typed
 * helper.
 */
package com.yy.sdk.protocol.relationship;

import android.os.Parcel;
import android.os.Parcelable;

final class CareerInfoCreator implements Parcelable.Creator {
    public CareerInfo createCareerInfo(Parcel parcel) {
        return new CareerInfo(parcel);
    }

    public CareerInfo[] newCareerInfoArray(int size) {
        return new CareerInfo[size];
    }
	

	@Override
	public Object createFromParcel(Parcel source) {
		return createCareerInfo(source);
	}

	@Override
	public Object[] newArray(int size) {
		return newCareerInfoArray(size);
	}

	

}
