/*
 * Holds one home page module: a name plus an ordered list of LiveItemInfo entries, with id and
 * templateId inherited from HomeBaseInfo. Both this class and the nested LiveItemInfo move through
 * Parcels by writing fields in a fixed order and reading them back in that same order. Equality
 * covers moduleName and dataList only. LiveItemInfo first lets its base class write or read its
 * own fields, then handles id, actionUrl, code and displayPosition.
 */
package com.garvato.core.live.gson;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;
import java.util.List;

/**
 * 首页模块数据
 *
 */
public class HomePageInfo extends HomeBaseInfo {

    public String moduleName;


    /**
     * Starts as an empty list, so a module built with the no-argument constructor has no items
     * rather than a null list.
     */
    public List<LiveItemInfo> dataList = new ArrayList<LiveItemInfo>();

    public HomePageInfo() {
    }

    public HomePageInfo(Parcel parcel) {
        this();
        this.id = parcel.readInt();
        this.moduleName = parcel.readString();
        this.templateId = parcel.readInt();
        // Items are read last because writeToParcel writes the list last.
        parcel.readTypedList(this.dataList, LiveItemInfo.CREATOR);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(this.id);
        dest.writeString(this.moduleName);
        dest.writeInt(this.templateId);
        dest.writeTypedList(this.dataList);
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (!(o instanceof HomePageInfo)) return false;

        HomePageInfo that = (HomePageInfo) o;

        // Both dataList and moduleName must be non-null on this object; a null moduleName throws
        // NullPointerException here and in hashCode.
        if (!dataList.equals(that.dataList)) return false;
        return moduleName.equals(that.moduleName);

    }

    @Override
    public int hashCode() {
        // Uses the same two fields as equals, so equal modules hash alike.
        int result = moduleName.hashCode();
        result = 31 * result + dataList.hashCode();
        return result;
    }

    @Override
    public String toString() {
        return "HomePageInfo{" +
                "moduleName='" + moduleName + '\'' +
                ", dataList=" + dataList +
                '}';
    }

    public static class LiveItemInfo extends BaseLiveItemInfo {
        /**
         * This long id is separate from the int id of the enclosing module.
         */
        public long id;
        public String actionUrl;
        public String code;
        public int displayPosition;

        public LiveItemInfo() {
        }

        LiveItemInfo(Parcel parcel) {
            // super(parcel) must come first because writeToParcel writes the base fields before
            // these four.
            super(parcel);
            this.id = parcel.readLong();
            this.actionUrl = parcel.readString();
            this.code = parcel.readString();
            this.displayPosition = parcel.readInt();
        }

        public boolean isVideo() {
            // True only when liveType equals 1; any other value counts as not video.
            return liveType == 1;
        }

        @Override
        public String toString() {
            // Only liveName appears, so two items with the same name print the same.
            return "[" + "liveName = " + this.liveName
                    + " ]";
        }

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            super.writeToParcel(dest, flags);
            dest.writeLong(this.id);
            dest.writeString(this.actionUrl);
            dest.writeString(this.code);
            dest.writeInt(this.displayPosition);
        }

        public static final Parcelable.Creator<LiveItemInfo> CREATOR = new LiveItemInfoCreator();
    }

    public final static Parcelable.Creator<HomePageInfo> CREATOR = new HomePageInfoCreator();
}
