/*
 * Parcelable.Creator for YYExpandMessageEntityRecruitPost, passing parcel data from
 * createFromParcel through readRecruitPost into the type's Parcel constructor.
 */
package com.yy.iheima.datatypes;

import android.os.Parcel;
import android.os.Parcelable;

final class YYExpandMessageEntityRecruitPostCreator
        implements Parcelable.Creator<YYExpandMessageEntityRecruitPost>
{
    @Override
    public YYExpandMessageEntityRecruitPost createFromParcel(Parcel in)
    {
        return readRecruitPost(in);
    }

    @Override
    public YYExpandMessageEntityRecruitPost[] newArray(int size)
    {
        return newRecruitPostArray(size);
    }

    public YYExpandMessageEntityRecruitPost readRecruitPost(Parcel in)
    {
        return new YYExpandMessageEntityRecruitPost(in);
    }

    /**
     * Allocates the array only, and its elements stay null until a caller fills them.
     */
    public YYExpandMessageEntityRecruitPost[] newRecruitPostArray(int size)
    {
        return new YYExpandMessageEntityRecruitPost[size];
    }
}
