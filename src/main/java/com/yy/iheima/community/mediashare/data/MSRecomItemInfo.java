package com.yy.iheima.community.mediashare.data;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * A user offered on the video screens (to follow or to mention): uid, name, avatar, gender, and
 * whether the user is picked.
 */
public class MSRecomItemInfo implements Parcelable {
    private int uid;
    private String mName;
    private String mAvatar;
    private String mGender;
    private boolean checked;

    public MSRecomItemInfo(int uid, String name, String avatar, String gender) {
        this.uid = uid;
        this.mName = name;
        this.mAvatar = avatar;
        this.mGender = gender;
    }

    /**
     * Fields are read in the order writeToParcel writes them; the two must change together.
     */
    MSRecomItemInfo(Parcel in) {
        uid = in.readInt();
        mName = in.readString();
        mAvatar = in.readString();
        mGender = in.readString();
        // checked travels as an int, 1 or 0.
        checked = in.readInt() != 0;
    }

    public int getUid() {
        return uid;
    }

    public String getmName() {
        return mName;
    }

    public String getmAvatar() {
        return mAvatar;
    }

    public String getmGender() {
        return mGender;
    }

    public boolean isChecked() {
        return checked;
    }

    /**
     * checked is the only field that can change after construction.
     */
    public void setChecked(boolean checked) {
        this.checked = checked;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(uid);
        dest.writeString(mName);
        dest.writeString(mAvatar);
        dest.writeString(mGender);
        dest.writeInt(checked ? 1 : 0);
    }

    public static final Parcelable.Creator<MSRecomItemInfo> CREATOR = new Parcelable.Creator<MSRecomItemInfo>() {
        @Override
        public MSRecomItemInfo createFromParcel(Parcel source) {
            return new MSRecomItemInfo(source);
        }

        @Override
        public MSRecomItemInfo[] newArray(int size) {
            return new MSRecomItemInfo[size];
        }
    };
}
