package sg.bigo.drarimex.sdk.call.data;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Rebuilds CallAlertingInfo objects from a Parcel.
 */
final class CallAlertingInfoCreator implements Parcelable.Creator<CallAlertingInfo> {

    @Override
    public CallAlertingInfo createFromParcel(Parcel source) {
        // All field reading is left to the CallAlertingInfo constructor that takes the Parcel.
        return new CallAlertingInfo(source);
    }

    @Override
    public CallAlertingInfo[] newArray(int size) {
        return new CallAlertingInfo[size];
    }
}
