package com.yy.mobile.ui.home;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * The tab of the main screen shown last (its radio button id), kept across re-creation.
 */
public class TabInfo implements Parcelable {
    /**
     * Holds a radio button id, so it is only valid in the layout that defines that id.
     */
    public int templateId;

    public TabInfo() {
    }

    TabInfo(Parcel in) {
        // Fields must be read in the same order writeToParcel writes them.
        templateId = in.readInt();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(templateId);
    }

    public static final Creator<TabInfo> CREATOR = new Creator<TabInfo>() {
        @Override
        public TabInfo createFromParcel(Parcel in) {
            return new TabInfo(in);
        }

        @Override
        public TabInfo[] newArray(int size) {
            return new TabInfo[size];
        }
    };
}
