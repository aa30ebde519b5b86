/*
 * Parcelable.Creator for YYLocationMessage, with both interface methods forwarding to public
 * helpers.
 */
package com.yy.iheima.datatypes;

import android.os.Parcel;
import android.os.Parcelable;

final class YYLocationMessageCreator implements Parcelable.Creator<YYLocationMessage>
{
    @Override
    public YYLocationMessage createFromParcel(Parcel in)
    {
        return readLocationMessage(in);
    }

    @Override
    public YYLocationMessage[] newArray(int size)
    {
        return newLocationMessageArray(size);
    }

    /**
     * Builds one message with the YYLocationMessage Parcel constructor, which reads its fields in
     * the order they were written.
     */
    public YYLocationMessage readLocationMessage(Parcel in)
    {
        return new YYLocationMessage(in);
    }

    public YYLocationMessage[] newLocationMessageArray(int size)
    {
        return new YYLocationMessage[size];
    }
}
