/*
 * Parcelable.Creator for the nested EntityItem of YYExpandMessageEntityTextSpansIntent, restoring
 * items from a Parcel and allocating arrays of them on request.
 */
package com.yy.iheima.datatypes;

import android.os.Parcel;
import android.os.Parcelable;

final class YYExpandMessageEntityTextSpansIntentEntityItemCreator
        implements Parcelable.Creator<YYExpandMessageEntityTextSpansIntent.EntityItem>
{
    @Override
    public YYExpandMessageEntityTextSpansIntent.EntityItem createFromParcel(Parcel in)
    {
        return readTextSpansIntentEntityItem(in);
    }

    @Override
    public YYExpandMessageEntityTextSpansIntent.EntityItem[] newArray(int size)
    {
        return newTextSpansIntentEntityItemArray(size);
    }

    /**
     * Produces one item per call, read entirely by the EntityItem Parcel constructor.
     */
    public YYExpandMessageEntityTextSpansIntent.EntityItem readTextSpansIntentEntityItem(Parcel in)
    {
        return new YYExpandMessageEntityTextSpansIntent.EntityItem(in);
    }

    /**
     * Array elements start as null, and a negative size throws NegativeArraySizeException.
     */
    public YYExpandMessageEntityTextSpansIntent.EntityItem[] newTextSpansIntentEntityItemArray(int size)
    {
        return new YYExpandMessageEntityTextSpansIntent.EntityItem[size];
    }
}
