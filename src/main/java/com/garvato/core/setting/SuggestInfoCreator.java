package com.garvato.core.setting;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Rebuilds SuggestInfo from a parcel.
 */
class SuggestInfoCreator implements Parcelable.Creator<SuggestInfo> {
    @Override
    public SuggestInfo createFromParcel(Parcel in) {
        // Relies on SuggestInfo's parcel constructor reading fields in the order writeToParcel
        // wrote them.
        return new SuggestInfo(in);
    }

    @Override
    public SuggestInfo[] newArray(int size) {
        return new SuggestInfo[size];
    }
}
