/*
 * Parcelable creator for SelectLocationFragment.Address. createFromParcel hands the parcel to the
 * Address(Parcel) constructor, which reads fields back in the order writeToParcel wrote them.
 * newArray returns an empty array of length n for the framework to fill.
 */
package com.yy.iheima.amap;

import android.os.Parcel;
import android.os.Parcelable;

final class AddressCreator implements Parcelable.Creator {

    @Override
    public Object createFromParcel(Parcel parcel) {
        return createAddress(parcel);
    }

    @Override
    public Object[] newArray(int n) {
        return createAddressArray(n);
    }

    public SelectLocationFragment.Address createAddress(Parcel parcel) {
        SelectLocationFragment.Address address = new SelectLocationFragment.Address(parcel);
        return address;
    }

    public SelectLocationFragment.Address[] createAddressArray(int n) {
        SelectLocationFragment.Address[] addresses = new SelectLocationFragment.Address[n];
        return addresses;
    }
}
