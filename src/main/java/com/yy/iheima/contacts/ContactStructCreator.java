/*
 * Serves as the Parcelable.Creator for ContactStruct: createFromParcel passes the Parcel to the
 * ContactStruct(Parcel) constructor, and newArray returns a ContactStruct array of the requested
 * length.
 */
package com.yy.iheima.contacts;

import android.os.Parcel;
import android.os.Parcelable;

final class ContactStructCreator implements Parcelable.Creator {
    @Override
    public Object createFromParcel(Parcel in) {
		return readStruct(in);
    }

    @Override
    public Object[] newArray(int size) {
		return newStructArray(size);
    }

	    public ContactStruct readStruct(Parcel in) {
		    return new ContactStruct(in);
		};

		public ContactStruct[] newStructArray(int size) {
		return new ContactStruct[size];
	}
    };
