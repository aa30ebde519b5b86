/*
 * Parcelable.Creator that rebuilds YYExpandMessageEntitySigImgTex objects from a Parcel and makes
 * typed arrays for them.
 */
package com.yy.iheima.datatypes;

import android.os.Parcel;
import android.os.Parcelable;

final class YYExpandMessageEntitySigImgTexCreator
        implements Parcelable.Creator<YYExpandMessageEntitySigImgTex>
{
    @Override
    public YYExpandMessageEntitySigImgTex createFromParcel(Parcel in)
    {
        return readSigImgTex(in);
    }

    @Override
    public YYExpandMessageEntitySigImgTex[] newArray(int size)
    {
        return newSigImgTexArray(size);
    }

    /**
     * Creates one object per call through its Parcel constructor, which does all the reading.
     */
    public YYExpandMessageEntitySigImgTex readSigImgTex(Parcel in)
    {
        return new YYExpandMessageEntitySigImgTex(in);
    }

    /**
     * For a size of 3 this returns an array of three null slots.
     */
    public YYExpandMessageEntitySigImgTex[] newSigImgTexArray(int size)
    {
        return new YYExpandMessageEntitySigImgTex[size];
    }
}
