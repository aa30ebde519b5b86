/*
 * Parcelable.Creator that rebuilds YYGroupRequestMessage objects from a Parcel and allocates
 * arrays of them through named helpers.
 */
package com.yy.iheima.datatypes;

import android.os.Parcel;
import android.os.Parcelable;

final class YYGroupRequestMessageCreator implements Parcelable.Creator<YYGroupRequestMessage>
{
    @Override
    public YYGroupRequestMessage createFromParcel(Parcel in)
    {
        return readGroupRequestMessage(in);
    }

    @Override
    public YYGroupRequestMessage[] newArray(int size)
    {
        return newGroupRequestMessageArray(size);
    }

    /**
     * The YYGroupRequestMessage constructor reads one request from the parcel, and this method
     * only forwards to it.
     */
    public YYGroupRequestMessage readGroupRequestMessage(Parcel in)
    {
        return new YYGroupRequestMessage(in);
    }

    public YYGroupRequestMessage[] newGroupRequestMessageArray(int size)
    {
        return new YYGroupRequestMessage[size];
    }
}
