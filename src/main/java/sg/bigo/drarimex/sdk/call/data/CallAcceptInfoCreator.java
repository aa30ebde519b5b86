package sg.bigo.drarimex.sdk.call.data;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Rebuilds CallAcceptInfo objects from a Parcel.
 */
final class CallAcceptInfoCreator implements Parcelable.Creator<CallAcceptInfo> {

    @Override
    public CallAcceptInfo createFromParcel(Parcel source) {
        // All field reading is left to the CallAcceptInfo constructor that takes the Parcel.
        return new CallAcceptInfo(source);
    }

    @Override
    public CallAcceptInfo[] newArray(int size) {
        return new CallAcceptInfo[size];
    }
}
