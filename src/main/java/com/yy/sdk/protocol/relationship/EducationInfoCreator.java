/*
 * Parcelable creator for EducationInfo: createFromParcel passes the Parcel to EducationInfo's
 * Parcel constructor, and newArray builds a typed array, each through a typed helper method.
 */
package com.yy.sdk.protocol.relationship;

import android.os.Parcel;
import android.os.Parcelable;

final class EducationInfoCreator implements Parcelable.Creator {
    public EducationInfo createEducationInfo(Parcel parcel) {
        return new EducationInfo(parcel);
    }

    public EducationInfo[] newEducationInfoArray(int size) {
        return new EducationInfo[size];
    }
	
	@Override
	public Object createFromParcel(Parcel source) {
		 return createEducationInfo(source);
	}

	@Override
	public Object[] newArray(int size) {
		return newEducationInfoArray(size);
	}

}
