package sg.bigo.drarimex.sdk.call.data;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Rebuilds CallModeQueryResInfo objects from a Parcel.
 */
final class CallModeQueryResInfoCreator implements Parcelable.Creator<CallModeQueryResInfo> {

    @Override
    public CallModeQueryResInfo createFromParcel(Parcel source) {
        // All field reading is left to the CallModeQueryResInfo constructor that takes the Parcel.
        return new CallModeQueryResInfo(source);
    }

    @Override
    public CallModeQueryResInfo[] newArray(int size) {
        return new CallModeQueryResInfo[size];
    }
}
