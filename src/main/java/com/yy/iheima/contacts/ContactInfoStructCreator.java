/*
 * Acts as the Parcelable.Creator for ContactInfoStruct: unparcelling passes the Parcel to the
 * ContactInfoStruct(Parcel) constructor, and newArray returns a ContactInfoStruct array of the
 * requested size with all elements null.
 */
package com.yy.iheima.contacts;

import android.os.Parcel;
import android.os.Parcelable;

final class ContactInfoStructCreator implements Parcelable.Creator {
	@Override
	public Object createFromParcel(Parcel in) {
		return readStruct(in);
	}

	@Override
	public Object[] newArray(int size) {
		return newStructArray(size);
	}

    public ContactInfoStruct readStruct(Parcel in) {
    	return new ContactInfoStruct(in);
    };
    
    public ContactInfoStruct[] newStructArray(int size) {
    	return new ContactInfoStruct[size];
    }
}
