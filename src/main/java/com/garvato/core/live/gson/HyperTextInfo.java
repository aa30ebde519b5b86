/*
 * Holds one piece of linked text (its id, action link, content and an int colorType) and passes it
 * through Parcels. The Parcel constructor reads the four fields in the same order writeToParcel
 * writes them, and toString prints all four.
 */
package com.garvato.core.live.gson;

import android.os.Parcel;
import android.os.Parcelable;

public class HyperTextInfo implements Parcelable {
    public int id;
    public String actionUrl;
    public String content;
    public int colorType;


    public HyperTextInfo() {
    }

    public HyperTextInfo(Parcel parcel) {
        this.id = parcel.readInt();
        this.actionUrl = parcel.readString();
        this.content = parcel.readString();
        // colorType is stored as given, and nothing here limits its values.
        this.colorType = parcel.readInt();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(this.id);
        dest.writeString(this.actionUrl);
        dest.writeString(this.content);
        dest.writeInt(this.colorType);
    }

    @Override
    public String toString() {
        return "[" + "id = " + this.id + ", actionUrl = " + this.actionUrl + ", content = " + this.content + ", colorType = " + this.colorType + "]";
    }

    public static final Parcelable.Creator<HyperTextInfo> CREATOR = new HyperTextInfoCreator();
}
