package com.yy.iheima.login;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * What the sign-up screens gather on the way to an account, handed from screen to screen in the
 * "yymeet_register_info" extra: the phone and its SMS code, the temporary cookie and salt the
 * server gave for the verified number, and the profile typed in (name, gender, company, avatar).
 */
public class UserRegisterInfo implements Parcelable {
    /** The phone as a number with its country code (e.g. 8613800138000). */
    public long phone;
    /** The same, as the SMS screens name it. */
    public long phoneNo;
    public String countryCode;
    public String pinCode;
    public String inviteCode;
    /** 1 to register even when the number already has an account. */
    public int forceRegister;
    /** 1 registration by SMS code, 2 by a number verified before. */
    public int regMode;
    public String registerMode;
    /** 2 for a number of the special (test) range. */
    public int status;
    public String source;
    public String account;

    public byte[] tempCookie;
    public byte[] tempSalt;
    public byte[] token;

    public String nickName;
    public String nickname;
    public String gender;
    public String company;
    public String businessCard;
    public String data2Flag;
    public String extra;

    public String avatarPath;
    public String avatarUrl;
    public String headIconUrl;
    public String iconUrl;
    public String iconUrlBig;
    public boolean selfSetAvatar;

    public UserRegisterInfo() {
    }

    /**
     * Reads the fields in exactly the order writeToParcel writes them. Adding, removing or moving
     * a field must change both alike, or every later field reads the wrong bytes.
     */
    protected UserRegisterInfo(Parcel in) {
        phone = in.readLong();
        phoneNo = in.readLong();
        countryCode = in.readString();
        pinCode = in.readString();
        inviteCode = in.readString();
        forceRegister = in.readInt();
        regMode = in.readInt();
        registerMode = in.readString();
        status = in.readInt();
        source = in.readString();
        account = in.readString();
        // A null array written comes back as null, so the cookie, salt and token may still be null
        // here.
        tempCookie = in.createByteArray();
        tempSalt = in.createByteArray();
        token = in.createByteArray();
        nickName = in.readString();
        nickname = in.readString();
        gender = in.readString();
        company = in.readString();
        businessCard = in.readString();
        data2Flag = in.readString();
        extra = in.readString();
        avatarPath = in.readString();
        avatarUrl = in.readString();
        headIconUrl = in.readString();
        iconUrl = in.readString();
        iconUrlBig = in.readString();
        // The boolean travels as an int: any nonzero value is true.
        selfSetAvatar = in.readInt() != 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeLong(phone);
        dest.writeLong(phoneNo);
        dest.writeString(countryCode);
        dest.writeString(pinCode);
        dest.writeString(inviteCode);
        dest.writeInt(forceRegister);
        dest.writeInt(regMode);
        dest.writeString(registerMode);
        dest.writeInt(status);
        dest.writeString(source);
        dest.writeString(account);
        dest.writeByteArray(tempCookie);
        dest.writeByteArray(tempSalt);
        dest.writeByteArray(token);
        dest.writeString(nickName);
        dest.writeString(nickname);
        dest.writeString(gender);
        dest.writeString(company);
        dest.writeString(businessCard);
        dest.writeString(data2Flag);
        dest.writeString(extra);
        dest.writeString(avatarPath);
        dest.writeString(avatarUrl);
        dest.writeString(headIconUrl);
        dest.writeString(iconUrl);
        dest.writeString(iconUrlBig);
        dest.writeInt(selfSetAvatar ? 1 : 0);
    }

    @Override
    public int describeContents() {
        // No field holds a file descriptor, so no flags are set.
        return 0;
    }

    /**
     * Parcelable needs this to rebuild the info from the extra on the receiving screen.
     */
    public static final Creator<UserRegisterInfo> CREATOR = new Creator<UserRegisterInfo>() {
        @Override
        public UserRegisterInfo createFromParcel(Parcel in) {
            return new UserRegisterInfo(in);
        }

        @Override
        public UserRegisterInfo[] newArray(int size) {
            return new UserRegisterInfo[size];
        }
    };
}
