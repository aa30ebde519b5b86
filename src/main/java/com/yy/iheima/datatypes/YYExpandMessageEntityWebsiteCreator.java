/*
 * Parcelable.Creator for YYExpandMessageEntityWebsite, turning parcel data back into objects
 * through the type's Parcel constructor.
 */
package com.yy.iheima.datatypes;

import android.os.Parcel;
import android.os.Parcelable;

final class YYExpandMessageEntityWebsiteCreator
        implements Parcelable.Creator<YYExpandMessageEntityWebsite>
{
    @Override
    public YYExpandMessageEntityWebsite createFromParcel(Parcel in)
    {
        return readWebsite(in);
    }

    @Override
    public YYExpandMessageEntityWebsite[] newArray(int size)
    {
        return newWebsiteArray(size);
    }

    /**
     * Field reading lives in the constructor, not here.
     */
    public YYExpandMessageEntityWebsite readWebsite(Parcel in)
    {
        return new YYExpandMessageEntityWebsite(in);
    }

    /**
     * A size of zero returns an empty array; otherwise every slot starts as null.
     */
    public YYExpandMessageEntityWebsite[] newWebsiteArray(int size)
    {
        return new YYExpandMessageEntityWebsite[size];
    }
}
