/*
 * Parcelable.Creator that restores YYMediaMessage objects from a Parcel and allocates arrays of
 * them.
 */
package com.yy.iheima.datatypes;

import android.os.Parcel;
import android.os.Parcelable;

final class YYMediaMessageCreator implements Parcelable.Creator<YYMediaMessage>
{
    @Override
    public YYMediaMessage createFromParcel(Parcel in) {
        return readMediaMessage(in);
    }

    @Override
    public YYMediaMessage[] newArray(int size) {
        return newMediaMessageArray(size);
    }

    /**
     * All parcel reading is done by the YYMediaMessage constructor.
     */
    public YYMediaMessage readMediaMessage(Parcel in) {
        return new YYMediaMessage(in);
    }

    /**
     * Every element of the returned array is null.
     */
    public YYMediaMessage[] newMediaMessageArray(int size) {
        return new YYMediaMessage[size];
    }
}
