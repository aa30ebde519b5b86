/*
 * Holds one page of live entries plus its page number and a last-page flag, and moves them through
 * Android Parcels. Both int fields are written before the list and read back in that order.
 * PageLiveInfo adds an avatar after the fields its base class writes, and defines equality by sid
 * and ssid alone.
 */
package com.garvato.core.live.gson;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;
import java.util.List;

/**
 * 每一页Liveinfo
 */
public class SubPageLiveInfo implements Parcelable {

    public int isLastPage;
    public List<PageLiveInfo> liveList = new ArrayList<SubPageLiveInfo.PageLiveInfo>();
    public int page;

    public SubPageLiveInfo() {
        liveList = new ArrayList<SubPageLiveInfo.PageLiveInfo>();
    }

    public SubPageLiveInfo(Parcel in) {
        this();
        isLastPage = in.readInt();
        page = in.readInt();
        in.readTypedList(liveList, PageLiveInfo.CREATOR);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(isLastPage);
        dest.writeInt(page);
        dest.writeTypedList(liveList);
    }

    @Override
    public String toString() {
        return "[ isLastPage = " + isLastPage + ", liveList = " + liveList + ", page = " + page + "]";
    }

    public static final Creator<SubPageLiveInfo> CREATOR = new SubPageLiveInfoCreator();

    /**
     * Page numbers start at 1 here, so only page == 1 counts as the first page.
     */
    public boolean isFirstPage() {
        return page == 1;
    }

    /**
     * Only the value 1 counts as last; 0 or any other int returns false.
     */
    public boolean isLastPage() {
        return isLastPage == 1;
    }

    public static class PageLiveInfo extends BaseLiveItemInfo implements Parcelable {

        public String avatar;

        public PageLiveInfo() {
            super();
        }

        /**
         * The base class reads its own fields first, so avatar must stay after super(in), just as
         * it is written after super.writeToParcel.
         */
        public PageLiveInfo(Parcel in) {
            super(in);
            avatar = in.readString();
        }
        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            super.writeToParcel(dest, flags);
            dest.writeString(avatar);
        }

        @Override
        public String toString() {
            return "[sid = " + sid + ", ssid = " + ssid + ", liveName = " + liveName + "]";
        }

        public boolean isVideo() {
            return liveType == 1;
        }

        /**
         * Two entries with the same sid and ssid are equal even if their name, avatar or type
         * differ. hashCode folds only those two values, so it stays consistent with equals.
         */
        @Override
        public boolean equals(Object o) {
            if (this == o) return true;
            if (o == null || getClass() != o.getClass()) return false;

            PageLiveInfo that = (PageLiveInfo) o;

            if (sid != that.sid) return false;
            if (ssid != that.ssid) return false;

            return true;
        }

        @Override
        public int hashCode() {
            int result = (int) (sid ^ (sid >>> 32));
            result = 31 * result + (int) (ssid ^ (ssid >>> 32));
            return result;
        }

        public static final Creator<PageLiveInfo> CREATOR = new PageLiveInfoCreator();
    }
}
