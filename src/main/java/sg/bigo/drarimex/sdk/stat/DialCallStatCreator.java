package sg.bigo.drarimex.sdk.stat;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Rebuilds DialCallStat objects from a Parcel.
 */
final class DialCallStatCreator implements Parcelable.Creator<DialCallStat> {

    @Override
    public DialCallStat createFromParcel(Parcel source) {
        return new DialCallStat(source);
    }

    @Override
    public DialCallStat[] newArray(int size) {
        return new DialCallStat[size];
    }
}
