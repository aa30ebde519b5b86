/*
 * Holds a list of BannerInfo entries and carries it across Android Parcels. writeToParcel writes
 * the list as a typed list, CREATOR rebuilds an instance through the Parcel constructor, and
 * equality and hashing depend on that list alone.
 */
package com.garvato.core.channel.channelartist;

import android.os.Parcel;
import android.os.Parcelable;

import com.garvato.core.live.gson.BannerInfo;

import java.util.ArrayList;
import java.util.List;

public class ChannelArtistBannerList extends ChannelAristInfo {

	public List<BannerInfo> banners = new ArrayList<BannerInfo>();


    public ChannelArtistBannerList() {
        super();     
        banners = new ArrayList<BannerInfo>();
    }
    
    /**
     * Calls this() first so banners is a fresh non-null list before readTypedList fills it with
     * the entries that writeToParcel wrote.
     */
    public ChannelArtistBannerList(Parcel in) {
        this();
        in.readTypedList(banners, BannerInfo.CREATOR);
    }


    /**
     * Two instances are equal when their banners lists are equal element by element; nothing
     * inherited from ChannelAristInfo is compared.
     */
    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;

        ChannelArtistBannerList that = (ChannelArtistBannerList) o;

        if (banners != null ? !banners.equals(that.banners) : that.banners != null) return false;

        return true;
    }


    @Override
    public int hashCode() {
        int result = banners != null ? banners.hashCode() : 0;
        return result;
    }

    @Override
    public int describeContents() {
        return 0;
    }


    /**
     * Only banners is written, so inherited state does not cross the parcel; the Parcel
     * constructor must read back exactly this.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeTypedList(banners);
    }
    public static final Parcelable.Creator<ChannelArtistBannerList> CREATOR = new Parcelable.Creator<ChannelArtistBannerList>() {
        @Override
        public ChannelArtistBannerList createFromParcel(Parcel source) {
            return new ChannelArtistBannerList(source);
        }

        @Override
        public ChannelArtistBannerList[] newArray(int size) {
            return new ChannelArtistBannerList[size];
        }
    };
}
