package sg.bigo.sdk.call.data;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Builds CallRejectInfo from a Parcel; the typed methods back the untyped Parcelable.Creator
 * overrides below.
 */
final class CallRejectInfoCreator implements Parcelable.Creator {
    public CallRejectInfo readFromParcel(Parcel parcel) {
        return new CallRejectInfo(parcel);
    }

    public CallRejectInfo[] allocArray(int size) {
        return new CallRejectInfo[size];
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
