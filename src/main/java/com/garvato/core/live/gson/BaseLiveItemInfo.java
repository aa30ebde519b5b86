package com.garvato.core.live.gson;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * A live show in a list: its id and name, the channel it is in, its picture and how many watch;
 * liveType 1 is a video show.
 */
public abstract class BaseLiveItemInfo implements Parcelable {
    public long liveId;
    public String liveName;
    public int liveType;
    public long sid;
    public long ssid;
    public String thumb;
    public int users;
    public String stageName;
    public String liveDesc;

    protected BaseLiveItemInfo() {
    }

    /** Reads the fields in writeToParcel's order. */
    protected BaseLiveItemInfo(Parcel in) {
        liveId = in.readLong();
        liveName = in.readString();
        liveType = in.readInt();
        sid = in.readLong();
        ssid = in.readLong();
        thumb = in.readString();
        users = in.readInt();
        stageName = in.readString();
        // Null strings come back as null, since Parcel's writeString and readString carry null.
        liveDesc = in.readString();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Subclasses call this first and append their own fields after these nine, so their parcel
        // constructors must call super first too.
        dest.writeLong(liveId);
        dest.writeString(liveName);
        dest.writeInt(liveType);
        dest.writeLong(sid);
        dest.writeLong(ssid);
        dest.writeString(thumb);
        dest.writeInt(users);
        dest.writeString(stageName);
        dest.writeString(liveDesc);
    }
}
