package sg.bigo.drarimex.sdk.call.data;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Rebuilds CallExChangeInfo objects from a Parcel.
 */
final class CallExChangeInfoCreator implements Parcelable.Creator<CallExChangeInfo> {

    @Override
    public CallExChangeInfo createFromParcel(Parcel source) {
        // All field reading is left to the CallExChangeInfo constructor that takes the Parcel.
        return new CallExChangeInfo(source);
    }

    @Override
    public CallExChangeInfo[] newArray(int size) {
        return new CallExChangeInfo[size];
    }
}
