package com.velroto.superyellowpage.modelbean;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * The intent a promotion opens: action, category, data, MIME type and target package.
 */
public class ActionMenu implements Parcelable {

    private String action;
    private String category;
    private String data;
    private String type;
    private String packageName;

    public ActionMenu() {
    }

    /**
     * Reads fields in exactly the order writeToParcel writes them. Adding or reordering a field
     * means changing both methods.
     */
    protected ActionMenu(Parcel in) {
        action = in.readString();
        category = in.readString();
        data = in.readString();
        type = in.readString();
        packageName = in.readString();
    }

    public String getAction() {
        return action;
    }

    public void setAction(String action) {
        this.action = action;
    }

    public String getCategory() {
        return category;
    }

    public void setCategory(String category) {
        this.category = category;
    }

    public String getData() {
        return data;
    }

    public void setData(String data) {
        this.data = data;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getPackageName() {
        return packageName;
    }

    public void setPackageName(String packageName) {
        this.packageName = packageName;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(action);
        dest.writeString(category);
        dest.writeString(data);
        dest.writeString(type);
        dest.writeString(packageName);
    }

    /**
     * Parcelable needs this field, and it must keep this name. It rebuilds an instance through the
     * Parcel constructor.
     */
    public static final Parcelable.Creator<ActionMenu> CREATOR = new Parcelable.Creator<ActionMenu>() {
        @Override
        public ActionMenu createFromParcel(Parcel in) {
            return new ActionMenu(in);
        }

        @Override
        public ActionMenu[] newArray(int size) {
            return new ActionMenu[size];
        }
    };

    @Override
    public String toString() {
        return "ActionMenu [" + "action=" + action
                + ", category=" + category
                + ", data=" + data
                + ", type=" + type
                + ", packageName=" + packageName + "]";
    }
}
