/*
 * Holds a banner's id, action link and thumbnail, with value equality and Parcel transfer. equals
 * and hashCode use the same three fields, so equal banners always hash alike and can be compared
 * inside lists such as BannerList.dataList.
 */
package com.garvato.core.live.gson;

import android.os.Parcel;
import android.os.Parcelable;

public class BannerInfo implements Parcelable {
    public int id;
    public String actionUrl;
    public String thumb;

    public final static String ACTIONURL = "actionUrl";
    public final static String SID = "sid";
    public final static String SSID = "ssid";
    public final static String TYPE = "type";
    public final static String UICODE = "uicode";
    public final static String THUMB = "thumb";

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;

        BannerInfo that = (BannerInfo) o;

        if (id != that.id) return false;
        // The comparison is null-safe: two null actionUrl values count as equal, while a null and
        // a non-null value do not.
        if (actionUrl != null ? !actionUrl.equals(that.actionUrl) : that.actionUrl != null)
            return false;
        return !(thumb != null ? !thumb.equals(that.thumb) : that.thumb != null);

    }

    @Override
    public int hashCode() {
        // Example: id 2 with both strings null gives 31 * (31 * 2 + 0) + 0 = 1922.
        int result = id;
        result = 31 * result + (actionUrl != null ? actionUrl.hashCode() : 0);
        result = 31 * result + (thumb != null ? thumb.hashCode() : 0);
        return result;
    }

    @Override
    public String toString() {
        // super.toString() here is Object's class-name-and-hash text, since BannerInfo extends
        // Object directly.
        return super.toString() + ", BannerInfo : [ id = " + id + ", actionUrl = " + actionUrl + ", thumb = " + thumb + "] ";
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public BannerInfo() {
    }

    public BannerInfo(Parcel parcel) {
        // The read order id, actionUrl, thumb must stay identical to the write order in
        // writeToParcel.
        this.id = parcel.readInt();
        this.actionUrl = parcel.readString();
        this.thumb = parcel.readString();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(this.id);
        dest.writeString(this.actionUrl);
        dest.writeString(this.thumb);
    }

    public static final Parcelable.Creator<BannerInfo> CREATOR = new BannerInfoCreator();
}
