package com.yy.iheima.ppt;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Reads a PPT page entry back from a Parcel, in the order GeneralItem writes it.
 */
class GeneralItemCreator implements Parcelable.Creator<PptPlayFragment.GeneralItem> {

    @Override
    public PptPlayFragment.GeneralItem createFromParcel(Parcel source) {
        // The Parcel constructor must read the fields in the exact order they were written.
        return new PptPlayFragment.GeneralItem(source);
    }

    @Override
    public PptPlayFragment.GeneralItem[] newArray(int size) {
        // Elements start null; the framework fills them.
        return new PptPlayFragment.GeneralItem[size];
    }
}
