/*
 * Parcelable.Creator for YYExpandMessageEntityRoomInvite, with both interface methods forwarding
 * to public helpers.
 */
package com.yy.iheima.datatypes;

import android.os.Parcel;
import android.os.Parcelable;

final class YYExpandMessageEntityRoomInviteCreator
        implements Parcelable.Creator<YYExpandMessageEntityRoomInvite>
{
    @Override
    public YYExpandMessageEntityRoomInvite createFromParcel(Parcel in)
    {
        return readRoomInvite(in);
    }

    @Override
    public YYExpandMessageEntityRoomInvite[] newArray(int size)
    {
        return newRoomInviteArray(size);
    }

    /**
     * Hands the parcel to the YYExpandMessageEntityRoomInvite constructor, which reads one invite
     * from the parcel's current position.
     */
    public YYExpandMessageEntityRoomInvite readRoomInvite(Parcel in)
    {
        return new YYExpandMessageEntityRoomInvite(in);
    }

    public YYExpandMessageEntityRoomInvite[] newRoomInviteArray(int size)
    {
        return new YYExpandMessageEntityRoomInvite[size];
    }
}
