package sg.bigo.sdk.call.data;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Builds CallStartUIInfo from a Parcel; the untyped Creator overrides only forward to the typed
 * methods.
 */
final class CallStartUIInfoCreator implements Parcelable.Creator {
    public CallStartUIInfo readFromParcel(Parcel parcel) {
        return new CallStartUIInfo(parcel);
    }

    public CallStartUIInfo[] allocArray(int size) {
        return new CallStartUIInfo[size];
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
