/*
 * Wraps an ordered list of BannerInfo for transfer through Parcels. The Parcel constructor reads
 * id, then templateId, then the banners, mirroring writeToParcel.
 */
package com.garvato.core.live.gson;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;
import java.util.List;

/**
 * banner列表
 *
 */
public class BannerList extends HomeBaseInfo {

    public List<BannerInfo> dataList = new ArrayList<BannerInfo>();

    public BannerList() {
        dataList = new ArrayList<BannerInfo>();
    }

    public BannerList(Parcel parcel) {
        this();
        this.id = parcel.readInt();
        this.templateId = parcel.readInt();
        // Elements are rebuilt with BannerInfo.CREATOR into the empty list that this() created.
        parcel.readTypedList(this.dataList, BannerInfo.CREATOR);
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;

        // Equality and hash depend only on dataList, so two objects with different id or
        // templateId but the same banners in the same order are equal.
        BannerList that = (BannerList) o;

        // List.equals compares element by element with BannerInfo.equals, so banner order matters.
        return !(dataList != null ? !dataList.equals(that.dataList) : that.dataList != null);

    }

    @Override
    public int hashCode() {
        return dataList != null ? dataList.hashCode() : 0;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(this.id);
        dest.writeInt(this.templateId);
        dest.writeTypedList(this.dataList);
    }

    public static final Parcelable.Creator<BannerList> CREATOR = new BannerListCreator();

}
