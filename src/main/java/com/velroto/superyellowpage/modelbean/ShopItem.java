package com.velroto.superyellowpage.modelbean;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * A merchant in a list or search result: id, name, logo, categories, numbers, address and its offset in the offline data file.
 */
public class ShopItem implements Parcelable {

    private String id;
    private String name;
    private String logo;
    private String[] catIds;
    private TelephoneNum[] tels;
    private String address;
    private double distance;
    private int offset;

    public ShopItem() {
    }

    /**
     * Reads in writeToParcel's order. A change on one side alone shifts every following field.
     */
    protected ShopItem(Parcel in) {
        id = in.readString();
        name = in.readString();
        logo = in.readString();
        // Null arrays survive the trip: the write calls mark null, and the create calls give null
        // back rather than an empty array.
        catIds = in.createStringArray();
        // Elements are rebuilt with TelephoneNum.CREATOR, so TelephoneNum must remain Parcelable
        // with that field.
        tels = in.createTypedArray(TelephoneNum.CREATOR);
        address = in.readString();
        // Distance and offset are primitives, 0 when unset. An unset offset is the same as one at
        // the start of the file.
        distance = in.readDouble();
        offset = in.readInt();
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getLogo() {
        return logo;
    }

    public void setLogo(String logo) {
        this.logo = logo;
    }

    public String[] getCatIds() {
        return catIds;
    }

    public void setCatIds(String[] catIds) {
        this.catIds = catIds;
    }

    public TelephoneNum[] getTels() {
        return tels;
    }

    public void setTels(TelephoneNum[] tels) {
        this.tels = tels;
    }

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public double getDistance() {
        return distance;
    }

    public void setDistance(double distance) {
        this.distance = distance;
    }

    public int getOffset() {
        return offset;
    }

    public void setOffset(int offset) {
        this.offset = offset;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(id);
        dest.writeString(name);
        dest.writeString(logo);
        dest.writeStringArray(catIds);
        dest.writeTypedArray(tels, flags);
        dest.writeString(address);
        dest.writeDouble(distance);
        dest.writeInt(offset);
    }

    public static final Parcelable.Creator<ShopItem> CREATOR = new Parcelable.Creator<ShopItem>() {
        @Override
        public ShopItem createFromParcel(Parcel in) {
            return new ShopItem(in);
        }

        @Override
        public ShopItem[] newArray(int size) {
            return new ShopItem[size];
        }
    };

    @Override
    public String toString() {
        // Arrays.toString shows the entries rather than array identities, and prints "null" for a
        // null array.
        return "ShopItem [" + "id=" + id
                + ", name=" + name
                + ", logo=" + logo
                + ", catIds=" + java.util.Arrays.toString(catIds)
                + ", tels=" + java.util.Arrays.toString(tels)
                + ", address=" + address
                + ", distance=" + distance
                + ", offset=" + offset + "]";
    }
}
