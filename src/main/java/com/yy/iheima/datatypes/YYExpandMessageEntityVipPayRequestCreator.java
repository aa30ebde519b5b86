/*
 * Parcelable.Creator for YYExpandMessageEntityVipPayRequest that restores requests from a Parcel
 * and sizes arrays of them, with each interface method forwarding to a helper.
 */
package com.yy.iheima.datatypes;

import android.os.Parcel;
import android.os.Parcelable;

final class YYExpandMessageEntityVipPayRequestCreator
        implements Parcelable.Creator<YYExpandMessageEntityVipPayRequest>
{
    @Override
    public YYExpandMessageEntityVipPayRequest createFromParcel(Parcel in)
    {
        return readVipPayRequest(in);
    }

    @Override
    public YYExpandMessageEntityVipPayRequest[] newArray(int size)
    {
        return newVipPayRequestArray(size);
    }

    /**
     * The request's Parcel constructor performs every read from the parcel.
     */
    public YYExpandMessageEntityVipPayRequest readVipPayRequest(Parcel in)
    {
        return new YYExpandMessageEntityVipPayRequest(in);
    }

    public YYExpandMessageEntityVipPayRequest[] newVipPayRequestArray(int size)
    {
        return new YYExpandMessageEntityVipPayRequest[size];
    }
}
