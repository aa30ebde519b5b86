/*
 * Carries one feedback sub-item's title and description, parcelled as two strings in that order.
 * The Parcel constructor reads them back in the same order, so both sides must change together.
 */
package com.garvato.core.setting;

import android.os.Parcel;
import android.os.Parcelable;

public class SuggestInfo implements Parcelable {
    public String title;
    public String description;

    @Override
    public int describeContents() {
        return 0;
    }

    public SuggestInfo() {
    }

    public SuggestInfo(Parcel in) {
        this.title = in.readString();
        this.description = in.readString();
    }

    @Override
    public void writeToParcel(Parcel dest, final int flags) {
        dest.writeString(this.title);
        dest.writeString(this.description);
    }

    public static final Creator<SuggestInfo> CREATOR = new SuggestInfoCreator();

    @Override
    public String toString() {
        // Starts with Object's default string, the class name and hash, before the two fields.
        return super.toString() + ", SuggestInfo : [" + "  title = " + this.title + ", description = " + this.description +"] ";
    }
}
