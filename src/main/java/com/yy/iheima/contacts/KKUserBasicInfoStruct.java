/*
 * Basic user profile passed between Android components as a Parcel, with a field-by-field copy
 * method.
 */
package com.yy.iheima.contacts;

import android.os.Parcel;
import android.os.Parcelable;

public class KKUserBasicInfoStruct implements Parcelable {

    public int uid = 0;
    /**
     * Starts at -1; copyFrom leaves it unchanged, so a copied record keeps its own version.
     */
    public int version = -1;

    public String nickName;
    public String gender;
    public String birthday;
    public String homeTown;
    public String city;
    public String headIconUrl;
    public String headIconUrlBig;

    public KKUserBasicInfoStruct() {
    }

    /**
     * Reads two ints then seven strings in the order writeToParcel writes them; the two must
     * change together.
     */
    public KKUserBasicInfoStruct(Parcel src) {
        uid = src.readInt();
        version = src.readInt();

        nickName = src.readString();
        gender = src.readString();
        birthday = src.readString();
        headIconUrl = src.readString();
        headIconUrlBig = src.readString();
        city = src.readString();
        homeTown = src.readString();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(uid);
        dest.writeInt(version);
        dest.writeString(nickName);
        dest.writeString(gender);
        dest.writeString(birthday);
        dest.writeString(headIconUrl);
        dest.writeString(headIconUrlBig);
        dest.writeString(city);
        dest.writeString(homeTown);
    }

    public static final Parcelable.Creator<KKUserBasicInfoStruct> CREATOR = new KKUserBasicInfoStructCreator();

    /**
     * Copies the profile fields and uid but not version; a null src throws NullPointerException.
     */
    public void copyFrom(KKUserBasicInfoStruct src) {
        nickName = src.nickName;
        gender = src.gender;
        birthday = src.birthday;
        uid = src.uid;
        headIconUrl = src.headIconUrl;
        headIconUrlBig = src.headIconUrlBig;
        city = src.city;
        homeTown = src.homeTown;
    }

}
