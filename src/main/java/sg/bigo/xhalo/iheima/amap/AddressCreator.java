/*
 * Serves as the Parcelable CREATOR for SelectLocationFragment.Address: it rebuilds an Address
 * through its Parcel constructor and allocates typed Address arrays.
 */
package sg.bigo.xhalo.iheima.amap;

import android.os.Parcel;
import android.os.Parcelable;

final class AddressCreator implements Parcelable.Creator<SelectLocationFragment.Address> {
    @Override
    public SelectLocationFragment.Address createFromParcel(Parcel source) {
        return new SelectLocationFragment.Address(source);
    }

    @Override
    public SelectLocationFragment.Address[] newArray(int size) {
        return new SelectLocationFragment.Address[size];
    }
}
