/*
 * Describes a menu tab that may hold nested sub tabs, forming a tree that passes through Parcels
 * recursively. writeToParcel writes seven scalar fields and then the subTabs list, and the Parcel
 * constructor reads them back in the same order, using MenuInfo.CREATOR for each child. Equality
 * and hashing rest on tabName and id. Negative ids mark fixed modules: the constants here use -2
 * to -7, and isHomePage checks for -1.
 */
package com.garvato.core.live.gson;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;

public class MenuInfo implements Parcelable {

    public int id;
    public int templateId;

    /**
     * 父模块的 标志
     */
    public String dataCode;

    /**
     * 子模块的 标志
     */
    public String subDataCode;
    public String tabName;
    public int liveCount;
    public String actionUrl;

    /**
     * Starts empty. The Parcel constructor fills this list in place, so it must not be null when
     * readTypedList runs.
     */
    public ArrayList<MenuInfo> subTabs = new ArrayList<MenuInfo>();

    /**
     * 标识 热门 模块
     */
    public static final int HOTPAGEID = -2;

    /**
     * 标识 手机直播 模块
     */
    public static final int MOBLIVEPAGEID = -3;

    /**
     * 标识 关注 模块
     */
    public static final int ATTENTIONPAGEID = -4;

    /**
     * 标识 娱乐 模块
     */
    public static final int FUNPAGEID = -5;


    /**
     * 标识 美女 模块
     */
    public static final int GIRLPAGEID = -6;

    /**
     * 标识 经播 模块
     */
    public static final int JINGBOPAGEID = -7;

    public static final String tag = "key_menu_info";

    public MenuInfo() {
        subTabs = new ArrayList<MenuInfo>();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public MenuInfo(Parcel parcel) {
        // this() replaces subTabs with a fresh empty list before the children are read into it.
        this();
        this.id = parcel.readInt();
        this.templateId = parcel.readInt();
        this.dataCode = parcel.readString();
        this.subDataCode = parcel.readString();
        this.tabName = parcel.readString();
        this.liveCount = parcel.readInt();
        this.actionUrl = parcel.readString();
        // Each child is read with this same CREATOR, so a deep tree recurses once per level.
        parcel.readTypedList(this.subTabs, MenuInfo.CREATOR);
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(this.id);
        dest.writeInt(this.templateId);
        dest.writeString(this.dataCode);
        dest.writeString(this.subDataCode);
        dest.writeString(this.tabName);
        dest.writeInt(this.liveCount);
        dest.writeString(this.actionUrl);
        dest.writeTypedList(this.subTabs);
    }

    /**
     * Equality uses tabName and id. It throws if tabName is null, and hashCode is overridden
     * to match.
     */
    @Override
    public boolean equals(Object o) {
        if (o instanceof MenuInfo) {
            // Uses instanceof, so an instance of a subclass can compare equal to a MenuInfo with
            // the same tabName and id.
            return this.tabName.equals(((MenuInfo) o).tabName) && (this.id == ((MenuInfo) o).id);
        } else {
            return false;
        }
    }

    @Override
    public int hashCode() {
        // Example: tabName null and id 5 gives 31 * 0 + 5 = 5. Equal tabName and id always give
        // equal hashes.
        return 31 * (this.tabName == null ? 0 : this.tabName.hashCode()) + this.id;
    }

    public boolean isHomePage() {
        // -1 is not among the named id constants, so the home page is recognised only through this
        // check.
        return this.id == -1;
    }

    public static final Parcelable.Creator<MenuInfo> CREATOR = new MenuInfoCreator();

    @Override
    public String toString() {
        return "[" + "id = " + this.id + ", dataCode = " + this.dataCode + ", subDataCode = " + this.subDataCode +
                ", actionUrl = " + this.actionUrl + ", moduleName = " + this.tabName + ", liveCount = " + this.liveCount + ", subTabs = " + this.subTabs + "]";
    }
}
