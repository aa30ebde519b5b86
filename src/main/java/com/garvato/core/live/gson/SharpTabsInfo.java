/*
 * Holds a navigation id with two lists of tabs, where each tab may nest its own list of sub-tabs,
 * and moves the whole tree through Android Parcels. Each type writes its scalars first and its
 * lists last, and its Parcel constructor reads them in that exact order. Nested tabs are read back
 * recursively through SharpItemInfo's own CREATOR. equals and hashCode compare the lists element
 * by element, so nested sub-tabs take part in comparisons.
 */
package com.garvato.core.live.gson;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;
import java.util.List;

public class SharpTabsInfo implements Parcelable {

    public int navId;

    public List<SharpItemInfo> tabs = new ArrayList<SharpTabsInfo.SharpItemInfo>();

    public List<SharpItemInfo> specTabs = new ArrayList<SharpItemInfo>();


    /**
     * Both lists start empty rather than null, which the Parcel constructor relies on because
     * readTypedList fills an existing list.
     */
    public SharpTabsInfo() {
        tabs = new ArrayList<SharpTabsInfo.SharpItemInfo>();
        specTabs = new ArrayList<SharpTabsInfo.SharpItemInfo>();
    }

    public SharpTabsInfo(Parcel in) {
        this();
        navId = in.readInt();
        in.readTypedList(tabs, SharpTabsInfo.SharpItemInfo.CREATOR);
        in.readTypedList(specTabs, SharpItemInfo.CREATOR);
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;

        SharpTabsInfo that = (SharpTabsInfo) o;

        if (navId != that.navId) return false;
        if (specTabs != null ? !specTabs.equals(that.specTabs) : that.specTabs != null)
            return false;
        if (tabs != null ? !tabs.equals(that.tabs) : that.tabs != null) return false;

        return true;
    }

    /**
     * Combines navId with each list's hash. With navId 2 and both lists empty (an empty List
     * hashes to 1), it gives 31 * 2 + 1 = 63, then 31 * 63 + 1 = 1954.
     */
    @Override
    public int hashCode() {
        int result = navId;
        result = 31 * result + (tabs != null ? tabs.hashCode() : 0);
        result = 31 * result + (specTabs != null ? specTabs.hashCode() : 0);
        return result;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(navId);
        dest.writeTypedList(tabs);
        dest.writeTypedList(specTabs);
    }

    @Override
    public String toString() {
        return "[ navId = " + navId + ", tabs = " + tabs + ",specTabs = " + specTabs + " ]";
    }

    public static final Creator<SharpTabsInfo> CREATOR = new SharpTabsInfoCreator();


    public static class SharpItemInfo implements Parcelable {

        public int tabId;

        public String tabName;

        /**
         * 跳转地址
         */
        public String actionUrl;

        /**
         * 是否是默认打开的
         */
        public boolean defaultOpen;

        public List<SharpItemInfo> subTabs = new ArrayList<SharpTabsInfo.SharpItemInfo>();

        public SharpItemInfo() {
            subTabs = new ArrayList<SharpTabsInfo.SharpItemInfo>();
        }


        /**
         * Reads tabId, tabName, actionUrl, the 0/1 defaultOpen flag and then the sub-tabs,
         * matching the order in writeToParcel. Any nonzero int counts as true.
         */
        public SharpItemInfo(Parcel in) {
            this();
            tabId = in.readInt();
            tabName = in.readString();
            actionUrl = in.readString();
            defaultOpen = in.readInt() != 0;
            // Uses this class's own CREATOR, so each sub-tab is read with this same constructor
            // and the tree is rebuilt to any depth.
            in.readTypedList(subTabs, CREATOR);
        }


        @Override
        public String toString() {
            return "[ tabId = " + tabId + ", tabName = " + tabName + ", actionUrl = " + actionUrl + ", subTabs = " + subTabs + "]";
        }


        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeInt(tabId);
            dest.writeString(tabName);
            dest.writeString(actionUrl);
            dest.writeInt(defaultOpen ? 1 : 0);
            dest.writeTypedList(subTabs);
        }


        /**
         * Compares tabId, actionUrl, subTabs and tabName. defaultOpen is not compared, so two tabs
         * that differ only in it are equal; hashCode leaves it out too, which keeps the two
         * methods consistent.
         */
        @Override
        public boolean equals(Object o) {
            if (this == o) return true;
            if (o == null || getClass() != o.getClass()) return false;

            SharpItemInfo that = (SharpItemInfo) o;

            if (tabId != that.tabId) return false;
            if (actionUrl != null ? !actionUrl.equals(that.actionUrl) : that.actionUrl != null)
                return false;
            if (subTabs != null ? !subTabs.equals(that.subTabs) : that.subTabs != null)
                return false;
            if (tabName != null ? !tabName.equals(that.tabName) : that.tabName != null)
                return false;

            return true;
        }


        @Override
        public int hashCode() {
            int result = tabId;
            result = 31 * result + (tabName != null ? tabName.hashCode() : 0);
            result = 31 * result + (actionUrl != null ? actionUrl.hashCode() : 0);
            result = 31 * result + (subTabs != null ? subTabs.hashCode() : 0);
            return result;
        }

        public static final Creator<SharpItemInfo> CREATOR = new SharpItemInfoCreator();
    }


}
