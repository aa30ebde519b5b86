/*
 * Parcelable.Creator for YYExpandMessageEntityAlbum, where createFromParcel and newArray each hand
 * off to a public helper that does the work.
 */
package com.yy.iheima.datatypes;

import android.os.Parcel;
import android.os.Parcelable;

final class YYExpandMessageEntityAlbumCreator implements Parcelable.Creator<YYExpandMessageEntityAlbum>
{
    @Override
    public YYExpandMessageEntityAlbum createFromParcel(Parcel in)
    {
        return readAlbum(in);
    }

    @Override
    public YYExpandMessageEntityAlbum[] newArray(int size)
    {
        return newAlbumArray(size);
    }

    /**
     * Values come off the parcel in whatever order the YYExpandMessageEntityAlbum constructor
     * reads them.
     */
    public YYExpandMessageEntityAlbum readAlbum(Parcel in)
    {
        return new YYExpandMessageEntityAlbum(in);
    }

    public YYExpandMessageEntityAlbum[] newAlbumArray(int size)
    {
        return new YYExpandMessageEntityAlbum[size];
    }
}
