package sg.bigo.drarimex.sdk.call.data;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Rebuilds CallStartAVInfo objects from a Parcel.
 */
final class CallStartAVInfoCreator implements Parcelable.Creator<CallStartAVInfo> {

    /**
     * Delegates to the CallStartAVInfo(Parcel) constructor, which must read fields in the same
     * order they were written.
     */
    @Override
    public CallStartAVInfo createFromParcel(Parcel source) {
        return new CallStartAVInfo(source);
    }

    @Override
    public CallStartAVInfo[] newArray(int size) {
        return new CallStartAVInfo[size];
    }
}
