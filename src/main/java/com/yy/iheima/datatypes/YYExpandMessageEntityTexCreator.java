/*
 * Parcelable.Creator for YYExpandMessageEntityTex, rebuilding objects from a Parcel through helper
 * methods.
 */
package com.yy.iheima.datatypes;

import android.os.Parcel;
import android.os.Parcelable;

final class YYExpandMessageEntityTexCreator implements Parcelable.Creator<YYExpandMessageEntityTex>
{
    @Override
    public YYExpandMessageEntityTex createFromParcel(Parcel in)
    {
        return readTex(in);
    }

    @Override
    public YYExpandMessageEntityTex[] newArray(int size)
    {
        return newTexArray(size);
    }

    /**
     * The YYExpandMessageEntityTex constructor reads the fields, and this method adds no logic of
     * its own.
     */
    public YYExpandMessageEntityTex readTex(Parcel in)
    {
        return new YYExpandMessageEntityTex(in);
    }

    public YYExpandMessageEntityTex[] newTexArray(int size)
    {
        return new YYExpandMessageEntityTex[size];
    }
}
