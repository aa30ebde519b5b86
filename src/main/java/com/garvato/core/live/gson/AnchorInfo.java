/*
 * Holds one anchor module entry (a name, a link and a thumbnail plus a list of live items) and
 * moves it through Android Parcels. The Parcel constructor reads values in the exact order
 * writeToParcel writes them: id, moduleName, actionUrl, thumb, templateId, then the typed list of
 * items.
 */
package com.garvato.core.live.gson;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;
import java.util.List;

/**
 * 主播通道
 *
 */
public class AnchorInfo extends HomeBaseInfo {
    public List<HomePageInfo.LiveItemInfo> liveList = new ArrayList<HomePageInfo.LiveItemInfo>();

    public String moduleName;
    public String actionUrl;
    public String thumb;

    AnchorInfo() {
        liveList = new ArrayList<HomePageInfo.LiveItemInfo>();
    }

    public AnchorInfo(Parcel parcel) {
        // this() runs first so liveList is a fresh list before readTypedList fills it.
        this();
        this.id = parcel.readInt();
        this.moduleName = parcel.readString();
        this.actionUrl = parcel.readString();
        this.thumb = parcel.readString();
        this.templateId = parcel.readInt();
        // Items are rebuilt through LiveItemInfo.CREATOR, which has to match how writeTypedList
        // wrote each element.
        parcel.readTypedList(this.liveList, HomePageInfo.LiveItemInfo.CREATOR);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(this.id);
        dest.writeString(this.moduleName);
        dest.writeString(this.actionUrl);
        dest.writeString(this.thumb);
        dest.writeInt(this.templateId);
        dest.writeTypedList(this.liveList);
    }

    /**
     * Android looks up this static field by the name CREATOR when it recreates an AnchorInfo from
     * a Parcel.
     */
    public static final Parcelable.Creator<AnchorInfo> CREATOR = new AnchorInfoCreator();
}
