/*
 * Holds a full user profile, including contact details, account status and activity counters, and
 * moves it across Android Parcels. writeToParcel and the Parcel constructor handle all twenty
 * fields in one fixed, interleaved order of strings and ints. Adding or moving a field therefore
 * means editing both methods in step, because a mismatch shifts every later read. copyFrom copies
 * the same twenty fields from another instance.
 */
package sg.bigo.drarimex.iheima.contacts;

import android.os.Parcel;
import android.os.Parcelable;

public class KKUserInfoStruct implements Parcelable {

    public String nickName;
    public String gender;
    public String birthday;
    public String phone;
    /**
     * Numeric fields start at 0 and strings at null, so an object built with the no-argument
     * constructor parcels as zeros and nulls.
     */
    public int uid = 0;
    public int userType = 0;
    public String headIconUrl;
    public String headIconUrlBig;
    public String city;
    public String homeTown;
    public String selfIntroduction;
    public String updateTime;
    public int userStatus = 0;
    public int freezeDays = 0;
    public String freezeTime;
    public String createTime;
    public int videoNums = 0;
    public int focusNums = 0;
    public int likeNums = 0;
    public int fansNums = 0;

    public KKUserInfoStruct() {

    }

    public KKUserInfoStruct(Parcel in) {
        // just keep same order with write method
        nickName = in.readString();
        gender = in.readString();
        birthday = in.readString();
        phone = in.readString();
        // uid and userType are the first ints and come after the four leading strings. Parcel
        // reads are positional and carry no field tags.
        uid = in.readInt();
        userType = in.readInt();
        headIconUrl = in.readString();
        headIconUrlBig = in.readString();
        city = in.readString();
        homeTown = in.readString();
        selfIntroduction  = in.readString();
        updateTime = in.readString();
        userStatus = in.readInt();
        freezeDays = in.readInt();
        freezeTime = in.readString();
        createTime = in.readString();
        // The four counters close the parcel, so a new field appended at the end of both methods
        // leaves every earlier position unchanged.
        videoNums = in.readInt();
        focusNums = in.readInt();
        likeNums = in.readInt();
        fansNums = in.readInt();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // just keep same order with read method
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

    /**
     * Android finds this creator by field name when unparceling KKUserInfoStruct.
     */
    public static final Parcelable.Creator<KKUserInfoStruct> CREATOR = new KKUserInfoCreator();

    /**
     * Overwrites every field with the value from src, so src must be non-null.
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
        selfIntroduction  = src.selfIntroduction;
        updateTime = src.updateTime;
        userStatus = src.userStatus;
        freezeDays = src.freezeDays;
        freezeTime = src.freezeTime;
        createTime = src.createTime;
        videoNums = src.videoNums;
        focusNums = src.focusNums;
        likeNums  = src.likeNums;
        fansNums = src.fansNums;
    }
}
