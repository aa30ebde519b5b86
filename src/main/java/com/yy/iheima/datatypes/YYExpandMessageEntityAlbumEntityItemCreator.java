/*
 * Parcelable.Creator for the nested EntityItem type of YYExpandMessageEntityAlbum, rebuilding
 * items from a Parcel and sizing arrays for them.
 */
package com.yy.iheima.datatypes;

import android.os.Parcel;
import android.os.Parcelable;

final class YYExpandMessageEntityAlbumEntityItemCreator
        implements Parcelable.Creator<YYExpandMessageEntityAlbum.EntityItem>
{
    @Override
    public YYExpandMessageEntityAlbum.EntityItem createFromParcel(Parcel in)
    {
        return readAlbumEntityItem(in);
    }

    @Override
    public YYExpandMessageEntityAlbum.EntityItem[] newArray(int size)
    {
        return newAlbumEntityItemArray(size);
    }

    /**
     * The nested type's Parcel constructor does the reading, so it must take values in the same
     * order they were written.
     */
    public YYExpandMessageEntityAlbum.EntityItem readAlbumEntityItem(Parcel in)
    {
        return new YYExpandMessageEntityAlbum.EntityItem(in);
    }

    public YYExpandMessageEntityAlbum.EntityItem[] newAlbumEntityItemArray(int size)
    {
        return new YYExpandMessageEntityAlbum.EntityItem[size];
    }
}
