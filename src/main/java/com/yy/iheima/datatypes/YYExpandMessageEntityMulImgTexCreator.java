/*
 * Parcelable.Creator that restores YYExpandMessageEntityMulImgTex objects from a Parcel,
 * forwarding both interface methods to helpers that can also be called directly.
 */
package com.yy.iheima.datatypes;

import android.os.Parcel;
import android.os.Parcelable;

final class YYExpandMessageEntityMulImgTexCreator implements Parcelable.Creator<YYExpandMessageEntityMulImgTex>
{
    @Override
    public YYExpandMessageEntityMulImgTex createFromParcel(Parcel in)
    {
        return readMulImgTex(in);
    }

    @Override
    public YYExpandMessageEntityMulImgTex[] newArray(int size)
    {
        return newMulImgTexArray(size);
    }

    /**
     * The YYExpandMessageEntityMulImgTex constructor consumes the parcel data for one object.
     */
    public YYExpandMessageEntityMulImgTex readMulImgTex(Parcel in)
    {
        return new YYExpandMessageEntityMulImgTex(in);
    }

    public YYExpandMessageEntityMulImgTex[] newMulImgTexArray(int size)
    {
        return new YYExpandMessageEntityMulImgTex[size];
    }
}
