package com.velroto.superyellowpage.modelbean;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * A service a merchant offers on its page (menu entry): title, subtitle, icon and link.
 */
public class CustomMenu implements Parcelable {

    private String title;
    private String subTitle;
    private String icon;
    private String url;
    /**
     * The merchant id also appears in CustomService, which holds lists of these menus.
     */
    private String shopId;

    public CustomMenu() {
    }

    /**
     * Order matches writeToParcel: five strings. Both methods must change together.
     */
    protected CustomMenu(Parcel in) {
        title = in.readString();
        subTitle = in.readString();
        icon = in.readString();
        url = in.readString();
        shopId = in.readString();
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getSubTitle() {
        return subTitle;
    }

    public void setSubTitle(String subTitle) {
        this.subTitle = subTitle;
    }

    public String getIcon() {
        return icon;
    }

    public void setIcon(String icon) {
        this.icon = icon;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getShopId() {
        return shopId;
    }

    public void setShopId(String shopId) {
        this.shopId = shopId;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(title);
        dest.writeString(subTitle);
        dest.writeString(icon);
        dest.writeString(url);
        dest.writeString(shopId);
    }

    /**
     * Category's parcel constructor uses this creator to rebuild its custom list, so it must stay
     * public with this name.
     */
    public static final Parcelable.Creator<CustomMenu> CREATOR = new Parcelable.Creator<CustomMenu>() {
        @Override
        public CustomMenu createFromParcel(Parcel in) {
            return new CustomMenu(in);
        }

        @Override
        public CustomMenu[] newArray(int size) {
            return new CustomMenu[size];
        }
    };

    @Override
    public String toString() {
        return "CustomMenu [" + "title=" + title
                + ", subTitle=" + subTitle
                + ", icon=" + icon
                + ", url=" + url
                + ", shopId=" + shopId + "]";
    }
}
