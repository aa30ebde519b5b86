/*
 * Android Parcelable.Creator for YYChat, with both interface methods forwarding to the named
 * helpers below.
 */
package com.yy.iheima.datatypes;

import android.os.Parcel;
import android.os.Parcelable;

final class YYChatCreator implements Parcelable.Creator<YYChat>
{
    @Override
    public YYChat createFromParcel(Parcel in) {
        return readChat(in);
    }

    @Override
    public YYChat[] newArray(int size) {
        return newChatArray(size);
    }

    public YYChat readChat(Parcel in) {
        return new YYChat(in);
    }

    /**
     * Every element of the returned array starts as null.
     */
    public YYChat[] newChatArray(int size) {
        return new YYChat[size];
    }
}
