package com.velroto.superyellowpage.modelbean;

import android.os.Parcel;
import android.os.Parcelable;
import java.util.ArrayList;
import java.util.List;

/**
 * A merchant category of the home page: where it links, its icon, its place, whether it is hot or new, and the shops and services shown with it.
 */
public class Category implements Parcelable {

    private String id;
    private String pid;
    private String name;
    private String icon;
    private String link;
    private int loc;
    private int hot;
    /**
     * Exposed as getNew and setNew. The field cannot be named "new" because that is a Java
     * keyword.
     */
    private int newFlag;
    private List<ShopItem> shopList;
    private List<CustomMenu> customList;

    public Category() {
    }

    /**
     * Order matches writeToParcel: five strings, three ints, then two typed lists. Both methods
     * must change together.
     */
    protected Category(Parcel in) {
        id = in.readString();
        pid = in.readString();
        name = in.readString();
        icon = in.readString();
        link = in.readString();
        loc = in.readInt();
        hot = in.readInt();
        newFlag = in.readInt();
        // Lists are rebuilt through the element CREATORs. A null list written by writeTypedList
        // comes back as null, not empty.
        shopList = in.createTypedArrayList(ShopItem.CREATOR);
        customList = in.createTypedArrayList(CustomMenu.CREATOR);
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getPid() {
        return pid;
    }

    public void setPid(String pid) {
        this.pid = pid;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getIcon() {
        return icon;
    }

    public void setIcon(String icon) {
        this.icon = icon;
    }

    public String getLink() {
        return link;
    }

    public void setLink(String link) {
        this.link = link;
    }

    public int getLoc() {
        return loc;
    }

    public void setLoc(int loc) {
        this.loc = loc;
    }

    public int getHot() {
        return hot;
    }

    public void setHot(int hot) {
        this.hot = hot;
    }

    public int getNew() {
        return newFlag;
    }

    public void setNew(int newFlag) {
        this.newFlag = newFlag;
    }

    public List<ShopItem> getShopList() {
        return shopList;
    }

    public void setShopList(List<ShopItem> shopList) {
        this.shopList = shopList;
    }

    public List<CustomMenu> getCustomList() {
        return customList;
    }

    public void setCustomList(List<CustomMenu> customList) {
        this.customList = customList;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(id);
        dest.writeString(pid);
        dest.writeString(name);
        dest.writeString(icon);
        dest.writeString(link);
        dest.writeInt(loc);
        dest.writeInt(hot);
        dest.writeInt(newFlag);
        // ShopItem and CustomMenu must stay Parcelable with a CREATOR for this round trip to work.
        dest.writeTypedList(shopList);
        dest.writeTypedList(customList);
    }

    public static final Parcelable.Creator<Category> CREATOR = new Parcelable.Creator<Category>() {
        @Override
        public Category createFromParcel(Parcel in) {
            return new Category(in);
        }

        @Override
        public Category[] newArray(int size) {
            return new Category[size];
        }
    };

    @Override
    public String toString() {
        // Expands both lists through their elements' toString, so output grows with the number of
        // shops and services.
        return "Category [" + "id=" + id
                + ", pid=" + pid
                + ", name=" + name
                + ", icon=" + icon
                + ", link=" + link
                + ", loc=" + loc
                + ", hot=" + hot
                + ", new=" + newFlag
                + ", shopList=" + shopList
                + ", customList=" + customList + "]";
    }
}
