package sg.bigo.drarimex.sdk.call.data;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Rebuilds CallRejectInfo objects from a Parcel.
 */
final class CallRejectInfoCreator implements Parcelable.Creator<CallRejectInfo> {

    /**
     * Delegates to the CallRejectInfo(Parcel) constructor, which must read fields in the same
     * order they were written.
     */
    @Override
    public CallRejectInfo createFromParcel(Parcel source) {
        return new CallRejectInfo(source);
    }

    @Override
    public CallRejectInfo[] newArray(int size) {
        return new CallRejectInfo[size];
    }
}
