package com.velroto.superyellowpage.modelbean;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * A promotion banner of the home or search page: title, image, link and the intent it opens.
 */
public class Promotion implements Parcelable {

    private String id;
    private String title;
    private String image;
    private String link;
    private ActionMenu actionMenu;

    public Promotion() {
    }

    /**
     * Reads the fields in exactly the order writeToParcel writes them. The parcel holds no field
     * names, so changing the order on one side misreads every later field.
     */
    protected Promotion(Parcel in) {
        id = in.readString();
        title = in.readString();
        image = in.readString();
        link = in.readString();
        // ActionMenu's own class loader is used so its class can be found when unparcelled. A null
        // menu written here comes back null.
        actionMenu = in.readParcelable(ActionMenu.class.getClassLoader());
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getImage() {
        return image;
    }

    public void setImage(String image) {
        this.image = image;
    }

    public String getLink() {
        return link;
    }

    public void setLink(String link) {
        this.link = link;
    }

    public ActionMenu getActionMenu() {
        return actionMenu;
    }

    public void setActionMenu(ActionMenu actionMenu) {
        this.actionMenu = actionMenu;
    }

    @Override
    public int describeContents() {
        // 0: no file descriptors are carried.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(id);
        dest.writeString(title);
        dest.writeString(image);
        dest.writeString(link);
        dest.writeParcelable(actionMenu, flags);
    }

    public static final Parcelable.Creator<Promotion> CREATOR = new Parcelable.Creator<Promotion>() {
        @Override
        public Promotion createFromParcel(Parcel in) {
            return new Promotion(in);
        }

        @Override
        public Promotion[] newArray(int size) {
            return new Promotion[size];
        }
    };

    @Override
    public String toString() {
        return "Promotion [" + "id=" + id
                + ", title=" + title
                + ", image=" + image
                + ", link=" + link
                + ", actionMenu=" + actionMenu + "]";
    }
}
