package com.garvato.core.setting;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Rebuilds SuggestClassify from a parcel.
 */
class SuggestClassifyCreator implements Parcelable.Creator<SuggestClassify> {
    @Override
    public SuggestClassify createFromParcel(Parcel in) {
        // Relies on SuggestClassify's parcel constructor reading fields in the order writeToParcel
        // wrote them.
        return new SuggestClassify(in);
    }

    @Override
    public SuggestClassify[] newArray(int size) {
        return new SuggestClassify[size];
    }
}
