/*
 * Carries one photo pack's counters, ids and photo list across Android Parcels. writeToParcel
 * writes the fields in a fixed order, and the Parcel constructor reads them back in that same
 * order. A field added to one must therefore be added at the same position in the other. The photo
 * list travels last, as a typed list of SharpPhotoInfo.
 */
package com.garvato.core.live.gson;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;

public class SharpPhotoPackInfo implements Parcelable {

    public int defaultPhoto;

    public String id;

    public String anchorid;

    public int typeid;

    public String callback;

    /**
     * 点赞
     */
    public int love;

    /**
     * 评论
     */
    public int comment;

    public boolean hasLoved;

    public ArrayList<SharpPhotoInfo> photos = new ArrayList<SharpPhotoInfo>();

    SharpPhotoPackInfo() {
    }

    /**
     * Package-private, so only code in this package can rebuild a pack. photos already holds an
     * empty list from its initializer, and readTypedList fills that existing list.
     */
    SharpPhotoPackInfo(Parcel in) {
        this();
        defaultPhoto = in.readInt();
        id = in.readString();
        anchorid = in.readString();
        typeid = in.readInt();
        callback = in.readString();
        love = in.readInt();
        comment = in.readInt();
        hasLoved = in.readInt() > 0;
        in.readTypedList(photos, SharpPhotoInfo.CREATOR);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(defaultPhoto);
        dest.writeString(id);
        dest.writeString(anchorid);
        dest.writeInt(typeid);
        dest.writeString(callback);
        dest.writeInt(love);
        dest.writeInt(comment);
        dest.writeInt(hasLoved ? 1 : 0);
        dest.writeTypedList(photos);
    }

    public static final Creator<SharpPhotoPackInfo> CREATOR = new SharpPhotoPackInfoCreator();

    @Override
    public String toString() {
        return "love = " + love + ", comment = " + comment + ", anchorid = " + anchorid + "callback = " + callback + ", typeid = " + typeid + ", hasLoved = " + hasLoved;
    }
}
