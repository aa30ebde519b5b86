package sg.bigo.drarimex.sdk.call.data;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Rebuilds CallEndInfo objects from a Parcel.
 */
final class CallEndInfoCreator implements Parcelable.Creator<CallEndInfo> {

    @Override
    public CallEndInfo createFromParcel(Parcel source) {
        // All field reading is left to the CallEndInfo constructor that takes the Parcel.
        return new CallEndInfo(source);
    }

    @Override
    public CallEndInfo[] newArray(int size) {
        return new CallEndInfo[size];
    }
}
