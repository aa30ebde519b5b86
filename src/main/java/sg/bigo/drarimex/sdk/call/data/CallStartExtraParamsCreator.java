package sg.bigo.drarimex.sdk.call.data;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Rebuilds CallStartExtraParams objects from a Parcel.
 */
final class CallStartExtraParamsCreator implements Parcelable.Creator<CallStartExtraParams> {

    /**
     * Delegates to the CallStartExtraParams(Parcel) constructor, which must read the fields back
     * in the same order they were written.
     */
    @Override
    public CallStartExtraParams createFromParcel(Parcel source) {
        return new CallStartExtraParams(source);
    }

    @Override
    public CallStartExtraParams[] newArray(int size) {
        return new CallStartExtraParams[size];
    }
}
