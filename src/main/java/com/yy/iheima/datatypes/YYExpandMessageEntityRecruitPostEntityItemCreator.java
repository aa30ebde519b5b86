/*
 * Parcelable.Creator for the nested EntityItem of YYExpandMessageEntityRecruitPost, turning parcel
 * data back into item objects and allocating item arrays for Android's Parcel machinery.
 */
package com.yy.iheima.datatypes;

import android.os.Parcel;
import android.os.Parcelable;

final class YYExpandMessageEntityRecruitPostEntityItemCreator
        implements Parcelable.Creator<YYExpandMessageEntityRecruitPost.EntityItem>
{
    @Override
    public YYExpandMessageEntityRecruitPost.EntityItem createFromParcel(Parcel in)
    {
        return readRecruitPostEntityItem(in);
    }

    @Override
    public YYExpandMessageEntityRecruitPost.EntityItem[] newArray(int size)
    {
        return newRecruitPostEntityItemArray(size);
    }

    /**
     * Reading is delegated whole to the EntityItem constructor that takes a Parcel, so any change
     * to the item's fields is made there.
     */
    public YYExpandMessageEntityRecruitPost.EntityItem readRecruitPostEntityItem(Parcel in)
    {
        return new YYExpandMessageEntityRecruitPost.EntityItem(in);
    }

    public YYExpandMessageEntityRecruitPost.EntityItem[] newRecruitPostEntityItemArray(int size)
    {
        return new YYExpandMessageEntityRecruitPost.EntityItem[size];
    }
}
