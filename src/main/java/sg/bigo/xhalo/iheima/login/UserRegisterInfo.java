package sg.bigo.xhalo.iheima.login;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * What a sign-up collects on its way from screen to screen (it is passed in intents as
 * "reg_info"): the phone and its verification (pin) code, the profile (nick name, gender,
 * birthday, avatar), the cookie or key of the session that uploads the avatar, and flags of the
 * register request. Each sign-up screen fills the fields it uses; a screen that only reads some
 * leaves the others at their defaults.
 */
public class UserRegisterInfo implements Parcelable {
    /** Account kind: 1 phone, 2 phone bound as the active number. */
    public int accountType;
    public byte[] avatarBytes;
    public String avatarUrl;
    public String birthday;
    public String company;
    public byte[] cookie;
    public String countryCode;
    public String extra;
    public String extraInfo;
    public String extraParam;
    public int flag;
    public int forceRegister;
    public String gender;
    public String headIconUrl;
    public String infoType;
    public String inviteCode;
    public int loginType;
    public String nickName;
    public int operation;
    public long phone;
    public String phoneKey;
    public long phoneNo;
    public int registerFlag;
    /** 1 a new account, 2 a new account for a phone that had one (registered again). */
    public int registerType;
    public byte[] salt;
    public byte[] secretKey;
    public String secondaryInfo;
    public String sessionToken;
    public byte[] tempCookie;
    public String verifyCode;
    /** the sign-up data the pin check returned (the temporary cookie) */
    public byte[] regData;
    public byte[] extensionData;
    public int avatarSource;
    public String pinCode;

    /**
     * Every field stays null or 0 until a screen fills it.
     */
    public UserRegisterInfo() {
    }

    /**
     * Reads the fields in exactly the order and with the types that writeToParcel writes them.
     * Adding, removing or moving a field must change both methods in step, or every later field is
     * read wrong.
     */
    UserRegisterInfo(Parcel in) {
        accountType = in.readInt();
        // A null array or string written by writeToParcel comes back null.
        avatarBytes = in.createByteArray();
        avatarUrl = in.readString();
        birthday = in.readString();
        company = in.readString();
        cookie = in.createByteArray();
        countryCode = in.readString();
        extra = in.readString();
        extraInfo = in.readString();
        extraParam = in.readString();
        flag = in.readInt();
        forceRegister = in.readInt();
        gender = in.readString();
        headIconUrl = in.readString();
        infoType = in.readString();
        inviteCode = in.readString();
        loginType = in.readInt();
        nickName = in.readString();
        operation = in.readInt();
        phone = in.readLong();
        phoneKey = in.readString();
        phoneNo = in.readLong();
        registerFlag = in.readInt();
        registerType = in.readInt();
        salt = in.createByteArray();
        secretKey = in.createByteArray();
        secondaryInfo = in.readString();
        sessionToken = in.readString();
        tempCookie = in.createByteArray();
        verifyCode = in.readString();
        regData = in.createByteArray();
        extensionData = in.createByteArray();
        avatarSource = in.readInt();
        // Last field read. A new field goes after it here and after pinCode in writeToParcel.
        pinCode = in.readString();
    }

    @Override
    public int describeContents() {
        // No file descriptors are written, so no flags are reported.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Same order as the Parcel constructor.
        dest.writeInt(accountType);
        dest.writeByteArray(avatarBytes);
        dest.writeString(avatarUrl);
        dest.writeString(birthday);
        dest.writeString(company);
        dest.writeByteArray(cookie);
        dest.writeString(countryCode);
        dest.writeString(extra);
        dest.writeString(extraInfo);
        dest.writeString(extraParam);
        dest.writeInt(flag);
        dest.writeInt(forceRegister);
        dest.writeString(gender);
        dest.writeString(headIconUrl);
        dest.writeString(infoType);
        dest.writeString(inviteCode);
        dest.writeInt(loginType);
        dest.writeString(nickName);
        dest.writeInt(operation);
        dest.writeLong(phone);
        dest.writeString(phoneKey);
        dest.writeLong(phoneNo);
        dest.writeInt(registerFlag);
        dest.writeInt(registerType);
        dest.writeByteArray(salt);
        dest.writeByteArray(secretKey);
        dest.writeString(secondaryInfo);
        dest.writeString(sessionToken);
        dest.writeByteArray(tempCookie);
        dest.writeString(verifyCode);
        dest.writeByteArray(regData);
        dest.writeByteArray(extensionData);
        dest.writeInt(avatarSource);
        dest.writeString(pinCode);
    }

    @Override
    public String toString() {
        // Only the phone and profile fields are printed. The codes, cookies, keys, salt and
        // session token are left out.
        return "UserRegisterInfo{phone=" + phone + ", phoneNo=" + phoneNo + ", nickName=" + nickName
                + ", gender=" + gender + ", birthday=" + birthday + "}";
    }

    /**
     * Parcelable needs this public static CREATOR to rebuild instances from a parcel, e.g. from
     * the "reg_info" intent extra.
     */
    public static final Parcelable.Creator<UserRegisterInfo> CREATOR = new UserRegisterInfoCreator();
}
