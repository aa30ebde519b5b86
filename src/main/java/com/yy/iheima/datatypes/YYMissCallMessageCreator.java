/*
 * Parcelable.Creator that rebuilds YYMissCallMessage objects from a Parcel and sizes arrays of
 * them.
 */
package com.yy.iheima.datatypes;

import android.os.Parcel;
import android.os.Parcelable;

final class YYMissCallMessageCreator implements Parcelable.Creator<YYMissCallMessage>
{
    @Override
    public YYMissCallMessage createFromParcel(Parcel in)
    {
        return readMissCallMessage(in);
    }

    @Override
    public YYMissCallMessage[] newArray(int size)
    {
        return newMissCallMessageArray(size);
    }

    /**
     * Hands the parcel to the YYMissCallMessage constructor, which reads one message from it.
     */
    public YYMissCallMessage readMissCallMessage(Parcel in)
    {
        return new YYMissCallMessage(in);
    }

    public YYMissCallMessage[] newMissCallMessageArray(int size)
    {
        return new YYMissCallMessage[size];
    }
}
