package com.yy.iheima.contacts;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import java.util.Calendar;

/**
 * A user's profile as the app stores it in contacts_info: name, phone, avatar, business card,
 * privacy flags and the phone-book fields joined onto it.
 */
public class ContactInfoStruct implements Parcelable, Comparable<ContactInfoStruct> {
    /** A letter followed by 5 to 99 letters or digits. */
    public static final String PATTERN_HUANJU_ID = "^[a-zA-Z][a-zA-Z0-9]{5,99}";

    /**
     * Friend is the closest distance and other the farthest.
     */
    public static final int CONTACT_DISTANCE_FRIEND = 1;
    public static final int CONTACT_DISTANCE_IDIRECT = 2;
    public static final int CONTACT_DISTANCE_OTHER = 9;

    /**
     * Genders are kept as strings, not ints.
     */
    public static final String GENDER_UNKNOWN = "2";
    public static final String GENDER_MALE = "0";
    public static final String GENDER_FEMALE = "1";

    public String huanjuId;
    public String phone;
    /** nick name */
    public String name;
    public String email;
    public String remark;
    public String namePinyin;
    public String remarkPinyin;
    public String gender;
    /** yyyy-MM-dd */
    public String birthday;
    public int uid = 0;
    public int version = 0;
    public String headIconUrl;
    public int report;
    public String headIconUrlBig;
    public int type = 0;
    public BusinessCard businessCard;
    public boolean showPhone = true;
    public boolean allowAddMeFromPubRoom = true;
    /** phone-book contact id, when the phone is in the phone book */
    public long contactId;
    public String contactName;
    public String contactPinyin;
    public int starred;
    public int contactDistance;
    public boolean isInContactList;
    /** where the friend came from; 11 and 12 may hide the phone */
    public int friendSrc;
    public boolean isBlock;
    public boolean hidePhoneToRoomFriend = true;
    public boolean isVip = false;
    /** seconds */
    public int vipExpireDate;
    /** null when unknown, so that a save keeps the stored value */
    public Integer buddyToMeMask;

    public static final Parcelable.Creator<ContactInfoStruct> CREATOR = new ContactInfoStructCreator();

    public ContactInfoStruct() {
    }

    /** Reads in the order writeToParcel writes. */
    public ContactInfoStruct(Parcel p) {
        huanjuId = p.readString();
        phone = p.readString();
        name = p.readString();
        email = p.readString();
        remark = p.readString();
        namePinyin = p.readString();
        remarkPinyin = p.readString();
        gender = p.readString();
        birthday = p.readString();
        uid = p.readInt();
        version = p.readInt();
        headIconUrl = p.readString();
        report = p.readInt();
        headIconUrlBig = p.readString();
        type = p.readInt();
        // readValue and writeValue carry a null card through the parcel.
        businessCard = (BusinessCard) p.readValue(BusinessCard.class.getClassLoader());
        showPhone = p.readInt() == 1;
        allowAddMeFromPubRoom = p.readInt() == 1;
        contactId = p.readLong();
        contactName = p.readString();
        contactPinyin = p.readString();
        starred = p.readInt();
        contactDistance = p.readInt();
        isInContactList = p.readInt() == 1;
        friendSrc = p.readInt();
        isBlock = p.readInt() == 1;
        hidePhoneToRoomFriend = p.readInt() == 1;
        isVip = p.readInt() == 1;
        vipExpireDate = p.readInt();
        // A plain int would turn null into 0. readValue keeps "unknown" distinct from a real mask.
        buddyToMeMask = (Integer) p.readValue(Integer.class.getClassLoader());
    }

    /** Phone shown only if the user allows it; for friendSrc 11 or 12 only when not hidden from room friends. */
    public boolean isShowPhoneAllowed() {
        // With showPhone true, friendSrc 11 and hidePhoneToRoomFriend true, the phone is hidden.
        // With friendSrc 3 it is shown whatever hidePhoneToRoomFriend says. showPhone false always
        // hides it.
        return showPhone && ((friendSrc != 11 && friendSrc != 12) || !hidePhoneToRoomFriend);
    }

    public boolean isShowPhone() {
        return isShowPhoneAllowed();
    }

    public boolean isVipNow() {
        // vipExpireDate is in seconds, so the clock is divided down to match. An expiry equal to
        // the current second already counts as expired.
        return isVip && vipExpireDate > System.currentTimeMillis() / 1000;
    }

    public boolean isComplete() {
        return uid != 0 && name != null;
    }

    public void parseBusinessCard(String json) {
        if (!TextUtils.isEmpty(json)) {
            // A null or empty json leaves the current card as it is; it does not clear it.
            businessCard = new BusinessCard(json);
        }
    }

    public String genBusinessCardJson() {
        return businessCard != null ? businessCard.toJsonString() : null;
    }

    public void copyFrom(ContactInfoStruct struct) {
        if (struct == null) {
            return;
        }
        huanjuId = struct.huanjuId;
        phone = struct.phone;
        name = struct.name;
        email = struct.email;
        remark = struct.remark;
        namePinyin = struct.namePinyin;
        remarkPinyin = struct.remarkPinyin;
        gender = struct.gender;
        birthday = struct.birthday;
        uid = struct.uid;
        version = struct.version;
        headIconUrl = struct.headIconUrl;
        report = struct.report;
        headIconUrlBig = struct.headIconUrlBig;
        type = struct.type;
        // The card is deep-copied so the two structs never share one instance. A null source card
        // clears this one.
        if (struct.businessCard != null) {
            businessCard = new BusinessCard();
            businessCard.copyFrom(struct.businessCard);
        } else {
            businessCard = null;
        }
        showPhone = struct.showPhone;
        allowAddMeFromPubRoom = struct.allowAddMeFromPubRoom;
        contactId = struct.contactId;
        contactName = struct.contactName;
        contactPinyin = struct.contactPinyin;
        starred = struct.starred;
        contactDistance = struct.contactDistance;
        isInContactList = struct.isInContactList;
        friendSrc = struct.friendSrc;
        isBlock = struct.isBlock;
        hidePhoneToRoomFriend = struct.hidePhoneToRoomFriend;
        isVip = struct.isVip;
        vipExpireDate = struct.vipExpireDate;
        buddyToMeMask = struct.buddyToMeMask;
    }

    /** "yyyy-MM-dd" to a calendar (month made zero-based); null for any other form. */
    public static Calendar birthdayToCalendar(String birthday) {
        if (birthday != null) {
            // "1990-05-07" gives year 1990, month index 4 and day 7. Non-numeric parts throw
            // NumberFormatException to the caller. Only a three-part form is accepted.
            String[] items = birthday.split("-");
            if (items.length == 3) {
                Calendar cal = Calendar.getInstance();
                cal.set(Integer.valueOf(items[0].trim()), Integer.valueOf(items[1].trim()) - 1,
                        Integer.valueOf(items[2].trim()));
                return cal;
            }
        }
        return null;
    }

    /** Whole years since the birthday; 0 for null, unparseable or future dates. */
    public static int getAge(String birthday) {
        if (birthday == null) {
            return 0;
        }
        Calendar dob;
        try {
            dob = birthdayToCalendar(birthday);
        } catch (NumberFormatException e) {
            return 0;
        }
        if (dob == null) {
            return 0;
        }
        Calendar now = Calendar.getInstance();
        // A year difference of 30 drops to 29 while this year's birthday, by month and then by
        // day, is still ahead.
        int age = now.get(Calendar.YEAR) - dob.get(Calendar.YEAR);
        int curMonth = now.get(Calendar.MONTH);
        int dobMonth = dob.get(Calendar.MONTH);
        if (curMonth < dobMonth
                || (curMonth == dobMonth && now.get(Calendar.DAY_OF_MONTH) < dob.get(Calendar.DAY_OF_MONTH))) {
            age--;
        }
        // A future birthday gives a negative difference, which is reported as 0.
        return age < 0 ? 0 : age;
    }

    /** By name, then by version. */
    @Override
    public int compareTo(ContactInfoStruct other) {
        // Empty or null names sort after every non-empty one. Two empty names fall back to
        // version.
        if (TextUtils.isEmpty(other.name)) {
            return TextUtils.isEmpty(name) ? version - other.version : -1;
        }
        if (TextUtils.isEmpty(name)) {
            return 1;
        }
        // The comparison is case-sensitive String order. Its result is reduced to -1 or 1 so that
        // only the sign matters.
        int result = name.compareTo(other.name);
        if (result != 0) {
            return result < 0 ? -1 : 1;
        }
        return version - other.version;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(huanjuId);
        dest.writeString(phone);
        dest.writeString(name);
        dest.writeString(email);
        dest.writeString(remark);
        dest.writeString(namePinyin);
        dest.writeString(remarkPinyin);
        dest.writeString(gender);
        dest.writeString(birthday);
        dest.writeInt(uid);
        dest.writeInt(version);
        dest.writeString(headIconUrl);
        dest.writeInt(report);
        dest.writeString(headIconUrlBig);
        dest.writeInt(type);
        // writeValue records null as well, which the constructor's readValue expects.
        dest.writeValue(businessCard);
        dest.writeInt(showPhone ? 1 : 0);
        dest.writeInt(allowAddMeFromPubRoom ? 1 : 0);
        dest.writeLong(contactId);
        dest.writeString(contactName);
        dest.writeString(contactPinyin);
        dest.writeInt(starred);
        dest.writeInt(contactDistance);
        dest.writeInt(isInContactList ? 1 : 0);
        dest.writeInt(friendSrc);
        dest.writeInt(isBlock ? 1 : 0);
        dest.writeInt(hidePhoneToRoomFriend ? 1 : 0);
        dest.writeInt(isVip ? 1 : 0);
        dest.writeInt(vipExpireDate);
        dest.writeValue(buddyToMeMask);
    }

    @Override
    public String toString() {
        return "ContactInfoStruct[uid=" + uid + ", name=" + name + ", phone=" + phone + ", remark=" + remark
                + ", gender=" + gender + ", version=" + version + ", type=" + type + "]";
    }
}
