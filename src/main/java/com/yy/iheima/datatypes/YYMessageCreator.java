/*
 * Parcelable.Creator for YYMessage, forwarding createFromParcel and newArray to helper methods.
 */
package com.yy.iheima.datatypes;

import android.os.Parcel;
import android.os.Parcelable;

final class YYMessageCreator implements Parcelable.Creator<YYMessage>
{
    @Override
    public YYMessage createFromParcel(Parcel in) {
        return readMessage(in);
    }

    @Override
    public YYMessage[] newArray(int size) {
        return newMessageArray(size);
    }

    /**
     * The YYMessage constructor does the reading, and nothing else happens here.
     */
    public YYMessage readMessage(Parcel in) {
        return new YYMessage(in);
    }

    public YYMessage[] newMessageArray(int size) {
        return new YYMessage[size];
    }
}
