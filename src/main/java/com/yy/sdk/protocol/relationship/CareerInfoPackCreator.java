/*
 * Parcelable creator for CareerInfoPack. createFromParcel builds an empty pack and lets
 * readFromParcel fill it, and newArray returns a typed CareerInfoPack array, each interface method
 * only delegating to its typed helper.
 */
package com.yy.sdk.protocol.relationship;

import android.os.Parcel;
import android.os.Parcelable;

final class CareerInfoPackCreator implements Parcelable.Creator {

	public CareerInfoPack createCareerInfoPack(Parcel parcel) {
		CareerInfoPack careerInfoPack = new CareerInfoPack();
		careerInfoPack.readFromParcel(parcel);
		return careerInfoPack;
	}

	@Override
	public Object createFromParcel(Parcel source) {
		return createCareerInfoPack(source);
	}

	@Override
	public Object[] newArray(int size) {
		return newCareerInfoPackArray(size);
	}
	
	public CareerInfoPack[] newCareerInfoPackArray(int size) {
		return new CareerInfoPack[size];
	}

}
