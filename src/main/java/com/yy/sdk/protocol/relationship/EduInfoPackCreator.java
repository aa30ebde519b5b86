/*
 * Parcelable creator for EduInfoPack. createFromParcel builds an empty pack and fills it with
 * readFromParcel, and newArray returns a typed EduInfoPack array, with the interface methods
 * delegating to typed helpers.
 */
package com.yy.sdk.protocol.relationship;

import android.os.Parcel;
import android.os.Parcelable;

final class EduInfoPackCreator implements Parcelable.Creator {

	public EduInfoPack createEduInfoPack(Parcel parcel) {
		EduInfoPack eduInfoPack = new EduInfoPack();
		eduInfoPack.readFromParcel(parcel);
		return eduInfoPack;
	}

	@Override
	public Object createFromParcel(Parcel source) {
		return createEduInfoPack(source);
	}

	@Override
	public Object[] newArray(int size) {
		return newEduInfoPackArray(size);
	}
	
	public EduInfoPack[] newEduInfoPackArray(int size) {
		return new EduInfoPack[size];
	}

}
