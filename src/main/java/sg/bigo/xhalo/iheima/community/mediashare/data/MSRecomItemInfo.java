package sg.bigo.xhalo.iheima.community.mediashare.data;

import android.os.Parcel;
import android.os.Parcelable;

import sg.bigo.drarimex.iheima.contacts.KKUserInfoStruct;
import sg.bigo.drarimex.sdk.module.videocommunity.follows.KKUserInfoConverter;
import sg.bigo.drarimex.sdk.protocol.videocommunity.FollowUserInfo;

/**
 * A user offered in the video community (to follow, or to mention): uid, name, avatar, gender,
 * and whether the user is picked.
 */
public class MSRecomItemInfo implements Parcelable {
    private int uid;
    private String nickName;
    private String avatar;
    private String gender;
    /**
     * Not set by the constructors except from a parcel; starts false.
     */
    private boolean followed;

    public MSRecomItemInfo(int uid, String nickName, String avatar, String gender) {
        this.uid = uid;
        this.nickName = nickName;
        this.avatar = avatar;
        this.gender = gender;
    }

    /**
     * The read order must match writeToParcel: uid, nickName, avatar, gender, followed.
     */
    MSRecomItemInfo(Parcel in) {
        uid = in.readInt();
        nickName = in.readString();
        avatar = in.readString();
        gender = in.readString();
        followed = in.readInt() != 0;
    }

    /** The user of a follow-list entry, from its name (nick_name), avatar (data1) and data2. */
    public static MSRecomItemInfo from(FollowUserInfo info) {
        KKUserInfoStruct parsed = new KKUserInfoStruct();
        // The gender comes out of the JSON in data2. A missing key gives a null name, avatar or
        // JSON.
        KKUserInfoConverter.parseGenderBirthJson(parsed, info.otherAttrVal.get("data2"));
        return new MSRecomItemInfo(info.uid, info.otherAttrVal.get("nick_name"),
                info.otherAttrVal.get("data1"), parsed.gender);
    }

    public int getUid() {
        return uid;
    }

    public String getNickName() {
        return nickName;
    }

    public String getAvatar() {
        return avatar;
    }

    public String getGender() {
        return gender;
    }

    public boolean isFollowed() {
        return followed;
    }

    public void setFollowed(boolean followed) {
        this.followed = followed;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The write order must match the Parcel constructor.
        dest.writeInt(uid);
        dest.writeString(nickName);
        dest.writeString(avatar);
        dest.writeString(gender);
        // Written as an int. Any non-zero value reads back as true.
        dest.writeInt(followed ? 1 : 0);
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
