/*
 * Full user profile, including counters for videos, follows, likes and fans, that travels between
 * Android components as a Parcel. The Parcel constructor and writeToParcel walk the same twenty
 * fields in the same mixed order of strings and ints, and copyFrom copies those same twenty
 * fields, so a new field needs adding in all three places.
 */
package com.yy.iheima.contacts;

import android.os.Parcel;
import android.os.Parcelable;

public class KKUserInfoStruct implements Parcelable {

    /**
     * Numeric fields default to 0 and string fields to null until filled.
     */
    public int uid = 0;
    public int userType = 0;
    public String nickName;
    public String gender;
    public String birthday;
    public String phone;
    public String headIconUrl;
    public String headIconUrlBig;
    public String selfIntroduction;
    public String homeTown;
    public String city;
    public String createTime;
    public String updateTime;
    public String freezeTime;
    public int userStatus = 0;
    public int freezeDays = 0;
    public int videoNums = 0;
    public int focusNums = 0;
    public int likeNums = 0;
    public int fansNums = 0;

    public KKUserInfoStruct() {
    }

    /**
     * Strings and ints are read interleaved, so reading any field out of order would misread it
     * and shift every later field.
     */
    public KKUserInfoStruct(Parcel src) {
        nickName = src.readString();
        gender = src.readString();
        birthday = src.readString();
        phone = src.readString();
        uid = src.readInt();
        userType = src.readInt();
        headIconUrl = src.readString();
        headIconUrlBig = src.readString();
        city = src.readString();
        homeTown = src.readString();
        selfIntroduction = src.readString();
        updateTime = src.readString();
        userStatus = src.readInt();
        freezeDays = src.readInt();
        freezeTime = src.readString();
        createTime = src.readString();
        videoNums = src.readInt();
        focusNums = src.readInt();
        likeNums = src.readInt();
        fansNums = src.readInt();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Write order is four strings, uid and userType, six strings, two ints, two strings, four
     * ints; the Parcel constructor must read back in exactly this order.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(nickName);
        dest.writeString(gender);
        dest.writeString(birthday);
        dest.writeString(phone);
        dest.writeInt(uid);
        dest.writeInt(userType);
        dest.writeString(headIconUrl);
        dest.writeString(headIconUrlBig);
        dest.writeString(city);
        dest.writeString(homeTown);
        dest.writeString(selfIntroduction);
        dest.writeString(updateTime);
        dest.writeInt(userStatus);
        dest.writeInt(freezeDays);
        dest.writeString(freezeTime);
        dest.writeString(createTime);
        dest.writeInt(videoNums);
        dest.writeInt(focusNums);
        dest.writeInt(likeNums);
        dest.writeInt(fansNums);
    }

    public static final Parcelable.Creator<KKUserInfoStruct> CREATOR = new KKUserInfoStructCreator();

    /**
     * Copies every field from src, including uid; a null src throws NullPointerException, and
     * FollowContactInfoStruct relies on this to fill its inherited part.
     */
    public void copyFrom(KKUserInfoStruct src) {
        nickName = src.nickName;
        gender = src.gender;
        birthday = src.birthday;
        phone = src.phone;
        uid = src.uid;
        userType = src.userType;
        headIconUrl = src.headIconUrl;
        headIconUrlBig = src.headIconUrlBig;
        city = src.city;
        homeTown = src.homeTown;
        selfIntroduction = src.selfIntroduction;
        updateTime = src.updateTime;
        userStatus = src.userStatus;
        freezeDays = src.freezeDays;
        freezeTime = src.freezeTime;
        createTime = src.createTime;
        videoNums = src.videoNums;
        focusNums = src.focusNums;
        likeNums = src.likeNums;
        fansNums = src.fansNums;
    }

}
