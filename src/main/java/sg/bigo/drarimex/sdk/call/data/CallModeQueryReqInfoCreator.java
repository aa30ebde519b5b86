package sg.bigo.drarimex.sdk.call.data;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Rebuilds CallModeQueryReqInfo objects from a Parcel.
 */
final class CallModeQueryReqInfoCreator implements Parcelable.Creator<CallModeQueryReqInfo> {

    @Override
    public CallModeQueryReqInfo createFromParcel(Parcel source) {
        // All field reading is left to the CallModeQueryReqInfo constructor that takes the Parcel.
        return new CallModeQueryReqInfo(source);
    }

    @Override
    public CallModeQueryReqInfo[] newArray(int size) {
        return new CallModeQueryReqInfo[size];
    }
}
