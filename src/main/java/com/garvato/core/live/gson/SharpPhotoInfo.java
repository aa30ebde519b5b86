/*
 * Holds one photo's links, names, counters and related ids, and passes all twenty-one fields
 * through Parcels. writeToParcel and the Parcel constructor share one order that differs from the
 * order of the field declarations, so a new field must be added at the same position in both.
 * Strings go through writeString and readString, ints through writeInt and readInt, and the
 * boolean hasLoved through an int.
 */
package com.garvato.core.live.gson;

import android.os.Parcel;
import android.os.Parcelable;

public class SharpPhotoInfo implements Parcelable {
    public int imgId;
    public String imgUrl;   // image address
    public boolean hasLoved;
    public String loveAction;
    /**
     * loveCount and love are separate ints, as are commentCount and comment; the parcel code
     * stores each one on its own.
     */
    public int loveCount;
    /**
     * This id is a String, unlike the int imgId.
     */
    public String id;
    public String thumbnail;
    public String imgName;
    public int shareCount; // share count
    public int clickCount;
    public int downloadCount;
    public int commentCount;
    public String createTime;
    public String girlName;
    public String shareContent;
    public String mid;
    public String anchorid;   // anchor ID
    public int typeid;
    public String callback;
    public int love;
    public int comment;

    public SharpPhotoInfo() {

    }

    public SharpPhotoInfo(Parcel parcel) {
        this.imgId = parcel.readInt();
        this.thumbnail=parcel.readString();
        this.imgUrl = parcel.readString();
        this.imgName=parcel.readString();
        // Any positive int reads as true. writeToParcel only writes 1 or 0, so a round trip keeps
        // the value.
        this.hasLoved = parcel.readInt() > 0;
        this.loveAction = parcel.readString();
        this.loveCount = parcel.readInt();
        this.shareCount=parcel.readInt();
        this.clickCount=parcel.readInt();
        this.downloadCount=parcel.readInt();
        this.commentCount=parcel.readInt();
        this.createTime=parcel.readString();
        this.girlName=parcel.readString();
        this.shareContent=parcel.readString();
        this.mid = parcel.readString();
        this.id=parcel.readString();
        this.anchorid = parcel.readString();
        this.typeid = parcel.readInt();
        this.callback = parcel.readString();
        this.love = parcel.readInt();
        this.comment = parcel.readInt();
    }

    @Override
    public String toString() {
        // The log text covers ten fields, leaving out the names, the times and every counter
        // except loveCount.
        return "[" + " imgId = " + imgId + ", imgUrl = " + imgUrl + ", hasLoved = " + hasLoved + ", loveAction = " + loveAction + ", loveCount = " + loveCount +
                ", mid = " + mid + ", id = " + id + ", anchorId = " + anchorid + ", typeId = " + typeid + ", callback = " + callback + " ]";
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(this.imgId);
        dest.writeString(this.thumbnail);
        dest.writeString(this.imgUrl);
        dest.writeString(this.imgName);
        // Writes 1 for true and 0 for false, which matches the > 0 test on read.
        dest.writeInt(this.hasLoved ? 1 : 0);
        dest.writeString(this.loveAction);
        dest.writeInt(this.loveCount);
        dest.writeInt(this.shareCount);
        dest.writeInt(this.clickCount);
        dest.writeInt(this.downloadCount);
        dest.writeInt(this.commentCount);
        dest.writeString(this.createTime);
        dest.writeString(this.girlName);
        dest.writeString(this.shareContent);
        dest.writeString(this.mid);
        dest.writeString(this.id);
        dest.writeString(this.anchorid);
        dest.writeInt(this.typeid);
        dest.writeString(this.callback);
        dest.writeInt(this.love);
        dest.writeInt(this.comment);
    }

    public static final Parcelable.Creator<SharpPhotoInfo> CREATOR = new SharpPhotoInfoCreator();
}
