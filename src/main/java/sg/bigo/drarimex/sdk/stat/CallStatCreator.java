package sg.bigo.drarimex.sdk.stat;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Rebuilds CallStat objects from a Parcel.
 */
final class CallStatCreator implements Parcelable.Creator<CallStat> {

    @Override
    public CallStat createFromParcel(Parcel source) {
        return new CallStat(source);
    }

    @Override
    public CallStat[] newArray(int size) {
        return new CallStat[size];
    }
}
