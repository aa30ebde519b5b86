/*
 * Parcelable.Creator for YYExpandMessageEntityTextSpansIntent, where createFromParcel and newArray
 * forward to readTextSpansIntent and newTextSpansIntentArray respectively.
 */
package com.yy.iheima.datatypes;

import android.os.Parcel;
import android.os.Parcelable;

final class YYExpandMessageEntityTextSpansIntentCreator
        implements Parcelable.Creator<YYExpandMessageEntityTextSpansIntent>
{
    @Override
    public YYExpandMessageEntityTextSpansIntent createFromParcel(Parcel in)
    {
        return readTextSpansIntent(in);
    }

    @Override
    public YYExpandMessageEntityTextSpansIntent[] newArray(int size)
    {
        return newTextSpansIntentArray(size);
    }

    /**
     * Returns a new object built by the type's Parcel constructor, which must read values in the
     * same order the object wrote them.
     */
    public YYExpandMessageEntityTextSpansIntent readTextSpansIntent(Parcel in)
    {
        return new YYExpandMessageEntityTextSpansIntent(in);
    }

    public YYExpandMessageEntityTextSpansIntent[] newTextSpansIntentArray(int size)
    {
        return new YYExpandMessageEntityTextSpansIntent[size];
    }
}
