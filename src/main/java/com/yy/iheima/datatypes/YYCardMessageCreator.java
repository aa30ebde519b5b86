/*
 * Turns parcel data back into YYCardMessage objects for Android's Parcelable.Creator contract,
 * handing each interface call to a named helper.
 */
package com.yy.iheima.datatypes;

import android.os.Parcel;
import android.os.Parcelable;

final class YYCardMessageCreator implements Parcelable.Creator<YYCardMessage>
{
    @Override
    public YYCardMessage createFromParcel(Parcel in)
    {
        return readCardMessage(in);
    }

    @Override
    public YYCardMessage[] newArray(int size)
    {
        return newCardMessageArray(size);
    }

    /**
     * All reading happens in the YYCardMessage constructor, which consumes the parcel from its
     * current position.
     */
    public YYCardMessage readCardMessage(Parcel in)
    {
        return new YYCardMessage(in);
    }

    public YYCardMessage[] newCardMessageArray(int size)
    {
        return new YYCardMessage[size];
    }
}
