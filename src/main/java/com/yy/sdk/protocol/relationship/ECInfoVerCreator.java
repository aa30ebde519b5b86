/*
 * Parcelable creator for ECInfoVer: createFromParcel builds an empty ECInfoVer and fills it
 * through readFromParcel, and newArray returns a typed array of the requested length.
 */
package com.yy.sdk.protocol.relationship;

import android.os.Parcel;
import android.os.Parcelable;

final class ECInfoVerCreator implements Parcelable.Creator {

	public ECInfoVer createECInfoVer(Parcel parcel) {
		ECInfoVer eduInfoPack = new ECInfoVer();
		eduInfoPack.readFromParcel(parcel);
		return eduInfoPack;
	}

	@Override
	public Object createFromParcel(Parcel source) {
		return createECInfoVer(source);
	}

	@Override
	public Object[] newArray(int size) {
		return newECInfoVerArray(size);
	}
	
	public ECInfoVer[] newECInfoVerArray(int size) {
		return new ECInfoVer[size];
	}

}
