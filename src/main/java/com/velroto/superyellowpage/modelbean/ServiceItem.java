package com.velroto.superyellowpage.modelbean;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * A service entry of the home page: name, icon and the link it opens.
 */
public class ServiceItem implements Parcelable {

    private String id;
    private String name;
    private String icon;
    private String link;

    public ServiceItem() {
    }

    /**
     * Same order as writeToParcel: id, name, icon, link. Both sides must change together.
     */
    protected ServiceItem(Parcel in) {
        id = in.readString();
        name = in.readString();
        icon = in.readString();
        link = in.readString();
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

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(id);
        dest.writeString(name);
        dest.writeString(icon);
        dest.writeString(link);
    }

    /**
     * Must stay public, static and named CREATOR; Android looks it up by reflection when
     * unparcelling.
     */
    public static final Parcelable.Creator<ServiceItem> CREATOR = new Parcelable.Creator<ServiceItem>() {
        @Override
        public ServiceItem createFromParcel(Parcel in) {
            return new ServiceItem(in);
        }

        @Override
        public ServiceItem[] newArray(int size) {
            return new ServiceItem[size];
        }
    };

    @Override
    public String toString() {
        return "ServiceItem [" + "id=" + id
                + ", name=" + name
                + ", icon=" + icon
                + ", link=" + link + "]";
    }
}
