package sg.bigo.sdk.call.data;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Builds CallStartAVInfo from a Parcel; the untyped Creator overrides only forward to the typed
 * methods.
 */
final class CallStartAVInfoCreator implements Parcelable.Creator {
    public CallStartAVInfo readFromParcel(Parcel parcel) {
        return new CallStartAVInfo(parcel);
    }

    public CallStartAVInfo[] allocArray(int size) {
        return new CallStartAVInfo[size];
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
