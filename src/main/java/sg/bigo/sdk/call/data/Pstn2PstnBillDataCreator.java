/*
 * Rebuilds Pstn2PstnBillData objects from a Parcel for Android's Parcelable machinery; the untyped
 * createFromParcel and newArray overrides just delegate to the typed readFromParcel and allocArray
 * helpers.
 */
package sg.bigo.sdk.call.data;

import android.os.Parcel;
import android.os.Parcelable;

final class Pstn2PstnBillDataCreator implements Parcelable.Creator {
    public Pstn2PstnBillData readFromParcel(Parcel parcel) {
        return new Pstn2PstnBillData(parcel);
    }

    public Pstn2PstnBillData[] allocArray(int size) {
        return new Pstn2PstnBillData[size];
    }

    @Override
    public Object createFromParcel(Parcel parcel) {
        return readFromParcel(parcel);
    }

    @Override
    public Object[] newArray(int size) {
        return allocArray(size);
    }
}
