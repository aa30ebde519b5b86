/*
 * Rebuilds CallAcceptInfo objects from a Parcel for Android's Parcelable machinery; the untyped
 * createFromParcel and newArray overrides just delegate to the typed readFromParcel and allocArray
 * helpers.
 */
package sg.bigo.sdk.call.data;

import android.os.Parcel;
import android.os.Parcelable;

final class CallAcceptInfoCreator implements Parcelable.Creator {
    public CallAcceptInfo readFromParcel(Parcel parcel) {
        return new CallAcceptInfo(parcel);
    }

    public CallAcceptInfo[] allocArray(int size) {
        return new CallAcceptInfo[size];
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
