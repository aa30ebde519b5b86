/*
 * Parcelable.Creator for YYExpandMessageEntityMulImgTex.EntityItem, used to read single items back
 * from a Parcel and to allocate arrays of them.
 */
package com.yy.iheima.datatypes;

import android.os.Parcel;
import android.os.Parcelable;

final class YYExpandMessageEntityMulImgTexEntityItemCreator implements Parcelable.Creator<YYExpandMessageEntityMulImgTex.EntityItem>
{
    @Override
    public YYExpandMessageEntityMulImgTex.EntityItem createFromParcel(Parcel in)
    {
        return readMulImgTexEntityItem(in);
    }

    @Override
    public YYExpandMessageEntityMulImgTex.EntityItem[] newArray(int size)
    {
        return newMulImgTexEntityItemArray(size);
    }

    /**
     * One call yields one item, and the EntityItem constructor decides how much of the parcel it
     * consumes.
     */
    public YYExpandMessageEntityMulImgTex.EntityItem readMulImgTexEntityItem(Parcel in)
    {
        return new YYExpandMessageEntityMulImgTex.EntityItem(in);
    }

    public YYExpandMessageEntityMulImgTex.EntityItem[] newMulImgTexEntityItemArray(int size)
    {
        return new YYExpandMessageEntityMulImgTex.EntityItem[size];
    }
}
