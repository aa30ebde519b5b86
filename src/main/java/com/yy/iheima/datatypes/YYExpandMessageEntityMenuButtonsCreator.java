/*
 * Parcelable.Creator for YYExpandMessageEntityMenuButtons: createFromParcel builds one object
 * through its Parcel constructor, and newArray allocates storage.
 */
package com.yy.iheima.datatypes;

import android.os.Parcel;
import android.os.Parcelable;

final class YYExpandMessageEntityMenuButtonsCreator implements Parcelable.Creator<YYExpandMessageEntityMenuButtons>
{
    @Override
    public YYExpandMessageEntityMenuButtons createFromParcel(Parcel in)
    {
        return readMenuButtons(in);
    }

    @Override
    public YYExpandMessageEntityMenuButtons[] newArray(int size)
    {
        return newMenuButtonsArray(size);
    }

    public YYExpandMessageEntityMenuButtons readMenuButtons(Parcel in)
    {
        return new YYExpandMessageEntityMenuButtons(in);
    }

    /**
     * A size of zero yields an empty array, and a negative size throws NegativeArraySizeException;
     * every element starts as null.
     */
    public YYExpandMessageEntityMenuButtons[] newMenuButtonsArray(int size)
    {
        return new YYExpandMessageEntityMenuButtons[size];
    }
}
