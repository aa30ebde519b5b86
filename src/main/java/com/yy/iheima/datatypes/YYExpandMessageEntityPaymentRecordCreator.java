/*
 * Parcelable.Creator for YYExpandMessageEntityPaymentRecord that rebuilds records from a Parcel
 * and sizes arrays of them, with each interface method simply calling its helper.
 */
package com.yy.iheima.datatypes;

import android.os.Parcel;
import android.os.Parcelable;

final class YYExpandMessageEntityPaymentRecordCreator
        implements Parcelable.Creator<YYExpandMessageEntityPaymentRecord>
{
    @Override
    public YYExpandMessageEntityPaymentRecord createFromParcel(Parcel in)
    {
        return readPaymentRecord(in);
    }

    @Override
    public YYExpandMessageEntityPaymentRecord[] newArray(int size)
    {
        return newPaymentRecordArray(size);
    }

    /**
     * The record is built by its Parcel constructor, which does all of the field reading.
     */
    public YYExpandMessageEntityPaymentRecord readPaymentRecord(Parcel in)
    {
        return new YYExpandMessageEntityPaymentRecord(in);
    }

    public YYExpandMessageEntityPaymentRecord[] newPaymentRecordArray(int size)
    {
        return new YYExpandMessageEntityPaymentRecord[size];
    }
}
