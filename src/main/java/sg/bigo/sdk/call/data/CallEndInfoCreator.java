/*
 * Rebuilds CallEndInfo objects from a Parcel through the CallEndInfo(Parcel) constructor; the
 * untyped createFromParcel and newArray overrides delegate to the typed readFromParcel and
 * allocArray helpers.
 */
package sg.bigo.sdk.call.data;

import android.os.Parcel;
import android.os.Parcelable;

final class CallEndInfoCreator implements Parcelable.Creator {
    public CallEndInfo readFromParcel(Parcel parcel) {
        return new CallEndInfo(parcel);
    }

    public CallEndInfo[] allocArray(int size) {
        return new CallEndInfo[size];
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
