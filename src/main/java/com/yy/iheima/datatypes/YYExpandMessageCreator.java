/*
 * Parcelable.Creator that rebuilds YYExpandMessage values from a Parcel and allocates typed arrays
 * of them.
 */
package com.yy.iheima.datatypes;

import android.os.Parcel;
import android.os.Parcelable;

final class YYExpandMessageCreator implements Parcelable.Creator<YYExpandMessage>
{
    @Override
    public YYExpandMessage createFromParcel(Parcel in) {
        return readExpandMessage(in);
    }

    @Override
    public YYExpandMessage[] newArray(int size) {
        return newExpandMessageArray(size);
    }

    /**
     * Reading is left wholly to the YYExpandMessage constructor; nothing here checks or advances
     * the parcel.
     */
    public YYExpandMessage readExpandMessage(Parcel in) {
        return new YYExpandMessage(in);
    }

    public YYExpandMessage[] newExpandMessageArray(int size) {
        return new YYExpandMessage[size];
    }
}
