package sg.bigo.drarimex.sdk.call.data;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Rebuilds CallStartUIInfo objects from a Parcel.
 */
final class CallStartUIInfoCreator implements Parcelable.Creator<CallStartUIInfo> {

    /**
     * Delegates to the CallStartUIInfo(Parcel) constructor, which must read fields in the same
     * order they were written.
     */
    @Override
    public CallStartUIInfo createFromParcel(Parcel source) {
        return new CallStartUIInfo(source);
    }

    @Override
    public CallStartUIInfo[] newArray(int size) {
        return new CallStartUIInfo[size];
    }
}
