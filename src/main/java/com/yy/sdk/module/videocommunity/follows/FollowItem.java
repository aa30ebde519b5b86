/*
 * Holds a uid and four strings (name, headIcon, gender, age) and moves them through an Android
 * Parcel.
 */
package com.yy.sdk.module.videocommunity.follows;

import android.os.Parcel;
import android.os.Parcelable;

public class FollowItem  implements Parcelable {
    private static final String JSON_KEY_BIRTHDAY = "birth";
    private static final String JSON_KEY_GENDER = "gender";

    public String name;
    public String headIcon;
    public int uid;
    public String gender;
    public String age;


    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel out, int flags) {
        // The write order here is the parcel layout: uid, name, headIcon, gender, age.
        out.writeInt(uid);
        out.writeString(name);
        out.writeString(headIcon);
        out.writeString(gender);
        out.writeString(age);
    }

    /**
     * Fills this existing instance in place and must read in the same order writeToParcel wrote,
     * or every later field shifts.
     */
    public void readFromParcel(Parcel in) {
        uid = in.readInt();
        name = in.readString();
        headIcon = in.readString();
        gender = in.readString();
        age = in.readString();
    }

    public static final Creator<FollowItem> CREATOR = new FollowItemCreator();

}
