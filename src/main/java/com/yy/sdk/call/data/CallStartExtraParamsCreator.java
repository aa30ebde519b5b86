package com.yy.sdk.call.data;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Reads CallStartExtraParams back from a Parcel through its readFromParcel.
 */
final class CallStartExtraParamsCreator implements Parcelable.Creator<CallStartExtraParams> {
    @Override
    public CallStartExtraParams createFromParcel(Parcel source) {
        // Reads the fields in the order writeToParcel wrote them; any change must stay in step on
        // both sides.
        return new CallStartExtraParams(source);
    }

    @Override
    public CallStartExtraParams[] newArray(int size) {
        // The slots start null and Parcel fills them when it reads a typed array.
        return new CallStartExtraParams[size];
    }
}
