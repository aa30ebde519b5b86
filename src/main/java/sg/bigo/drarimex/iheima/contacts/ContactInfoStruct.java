/*
 * Stores one contact's profile, relation and privacy settings, with a nested BusinessCard and
 * ContactStatus. Instances are built from a Parcel, filled by copyFrom, or given nested objects
 * through the parse helpers, which take JSON strings. Several checks are derived from the fields:
 * whether the phone may be shown, whether the VIP status is current, and whether the account is
 * forbidden or frozen. The forbidden check also decides which head icon URL is returned. Static
 * helpers turn a "year-month-day" birthday into a Calendar or an age. compareTo sorts contacts by
 * name and then by version.
 */
package sg.bigo.drarimex.iheima.contacts;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import java.util.Calendar;

import sg.bigo.drarimex.iheima.image.HeadIconUrls;

/**
 * 联系人信息
 *
 */
public class ContactInfoStruct implements Parcelable, Comparable<ContactInfoStruct> {
    /**
     * Used with String.matches, the whole id must be a letter followed by 5 to 99 letters or
     * digits, so 6 to 100 characters in all.
     */
    public static final String PATTERN_HUANJU_ID = "^[a-zA-Z][a-zA-Z0-9]{5,99}";

    public String huanjuId;
    public String phone;

    /** 昵称 */
    public String name;
    public String email;
    /** 备注名 */
    public String remark;
    /** 昵称拼音 */
    public String namePinyin;
    public String remarkPinyin;
    /** 性别 */
    public String gender;
    /** 生日 */
    public String birthday;
    /** uid */
    public int uid = 0;
    /** helloId*/
    public long helloId = 0;
    /**个人状态*/
    public String personalStatus;
    /** 版本号 */
    public int version = 0;
    /** 头像url */
    public String headIconUrl;
    /** 是否被举报 */
    public int report;
    public String headIconUrlBig;
    /** 关系类型 */
    public int type = 0;
    /** 商务名片*/
    public BusinessCard businessCard;
    /** 允许显示手机号 */
    public boolean showPhone = true;
    /** 允许通过聊天室添加好友 */
    public boolean allowAddMeFromPubRoom = true;
    /** 手机通讯录上联系人id */
    public long contactId;
    /** 手机通讯录备注名 */
    public String contactName;
    public String contactPinyin;
    public int starred;
    /** 上次取通讯录时间戳*/
    public long pulledTimestamp;
    /** 联系人亲密度*/
    public int contactDistance;
    /** 是否在手机通讯录中*/
    public boolean isInContactList;
    /** 好友来源， 11和12可隐藏电话 */
    public int friendSrc;
    public boolean isBlock;
    /** 如果friendSrc为11，12，则听用户设置，可以隐藏电话 */
    public boolean hidePhoneToRoomFriend = true;
    /** 是否是会员 */
    public boolean isVip = false;
    /** vip过期时间 */
    public int vipExpireDate;
    public int callPrivateMode;
    public ContactStatus contactStatus;

    /** 亲密 */
    public static final int CONTACT_DISTANCE_FRIEND = 1;
    /** 间接相识 */
    public static final int CONTACT_DISTANCE_IDIRECT = 2;
    /** 其他 */
    public static final int CONTACT_DISTANCE_OTHER = 9;

    /**
     * Gender is kept as one of these strings, not as an int.
     */
    public static final String GENDER_UNKNOWN = "2";
    public static final String GENDER_MALE = "0";
    public static final String GENDER_FEMALE = "1";

    /**
     * Each value is a distinct power of two, so they combine as bit flags. For example, 4 | 16 =
     * 20 means both email and phone are bound.
     */
    public static final int USER_BIND_STATUS_USER_NAME = 1;
    public static final int USER_BIND_STATUS_EMAIL_NOACTIVE = 2;
    public static final int USER_BIND_STATUS_EMAIL = 4;
    public static final int USER_BIND_STATUS_PHONE_NOACTIVE = 8;
    public static final int USER_BIND_STATUS_PHONE = 16;
    public static final int USER_BIND_STATUS_PASSWD = 32;

    public ContactInfoStruct() {
    }

    /**
     * Phone is shown only if showPhone is true, and either the friend source is not 11 or 12, or
     * the user has turned off hiding from room friends. For example, friendSrc 12 with
     * hidePhoneToRoomFriend true gives false even when showPhone is true.
     */
    public boolean isShowPhoneAllowed() {
        return showPhone && ((friendSrc != 11 && friendSrc != 12) || !hidePhoneToRoomFriend);
    }

    /**
     * vipExpireDate is compared in seconds, so the current time in milliseconds is divided by 1000
     * first.
     */
    public boolean isVipNow() {
        return isVip && this.vipExpireDate > System.currentTimeMillis() / 1000;
    }

    /**
     * An empty but non-null name still counts as complete.
     */
    public boolean isComplete() {
        return uid != 0 && name != null;
    }

    /**
     * Must read in exactly the order writeToParcel writes, with booleans stored as 1 or 0. Fields
     * not in the parcel, such as helloId, personalStatus, contactId, contactName, starred,
     * pulledTimestamp and isBlock, stay at their defaults. The nested objects use readValue with
     * their own class loader, so a null written with writeValue comes back as null.
     */
    public ContactInfoStruct(Parcel p){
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
        businessCard = (BusinessCard) p.readValue(BusinessCard.class.getClassLoader());
        showPhone = p.readInt() == 1;
        allowAddMeFromPubRoom = p.readInt() == 1;
        contactDistance = p.readInt();
        isInContactList = p.readInt() == 1;
        friendSrc = p.readInt();
        hidePhoneToRoomFriend = p.readInt()==1;
        isVip = p.readInt()==1;
        vipExpireDate = p.readInt();
        callPrivateMode = p.readInt();
        contactStatus = (ContactStatus) p.readValue(ContactStatus.class.getClassLoader());
    }
    
    /**
     * Null or empty JSON keeps the current card. Malformed JSON replaces it with a card whose
     * fields are all null.
     */
    public void parseBusinessCard(String json) {
        if (!TextUtils.isEmpty(json)) {
            businessCard = new BusinessCard(json);
        }
    }
    
    public void parseContactStatus(String json) {
        if (!TextUtils.isEmpty(json)) {
            contactStatus = new ContactStatus(json);
        }
    }
    
    public String genBusinessCardJson() {
        return businessCard != null ? businessCard.toJsonString() : null;
    }

    @Override
    public String toString() {
        StringBuilder sb = new StringBuilder();
        // The trailing numbers give each value's position in the comma-separated output. Positions
        // 7 and 9 are always empty.
        sb.append("[").append(huanjuId) // 0
          .append(",").append(phone)    // 1
          .append(",").append(name)     // 2
          .append(",").append(remark)   // 3
          .append(",").append(email)    // 4
          .append(",").append(gender)   // 5
          .append(",").append(birthday) // 6
          .append(",")                  // 7
          .append(",").append(uid)      // 8
          .append(",")                  // 9
          .append(",").append(version)  // 10
          .append(",").append(headIconUrl) // 11
          .append(",").append(report)   // 12
          .append(",").append(type);    // 13
        sb.append(",").append(showPhone).append(allowAddMeFromPubRoom).append("]").append(contactDistance)
          .append(isInContactList).append(",").append(friendSrc).append("]");
        return sb.toString();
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
        dest.writeValue(businessCard);
        dest.writeInt(showPhone ? 1 : 0);
        dest.writeInt(allowAddMeFromPubRoom ? 1 : 0);
        dest.writeInt(contactDistance);
        dest.writeInt(isInContactList ? 1 : 0);
        dest.writeInt(friendSrc);
        dest.writeInt(hidePhoneToRoomFriend ? 1 : 0);
        dest.writeInt(isVip ? 1 : 0);
        dest.writeInt(vipExpireDate);
        dest.writeInt(callPrivateMode);
        dest.writeValue(contactStatus);
    }

    public static final Parcelable.Creator<ContactInfoStruct> CREATOR 
                    = new ContactInfoStructCreator();
    
    /**
     * Orders by name descending (other compared to this), with equal names ordered by version; an
     * empty other name puts a named this first.
     */
    @Override
    public int compareTo(ContactInfoStruct other) {
        // The other name is compared with this name, so names sort in descending order. For
        // example, this "a" and other "b" give "b".compareTo("a") > 0, so the result is 1 and "a"
        // comes after "b". A null name on this side is treated as "".
        int result;
        if (!TextUtils.isEmpty(other.name)) {
            result = other.name.compareTo(this.name == null ? "" : this.name);
            if (result < 0) {
                result = -1;
            } else if (result > 0) {
                result = 1;
            } else {
                result  = this.version - other.version;
            }
        } else {
            // When both names are empty, version decides the order. When only the other name is
            // empty, this contact comes first.
            result = TextUtils.isEmpty(this.name) ? this.version - other.version : -1;
        }
        return result;
    }
    
    public void copyFrom(ContactInfoStruct struct) {
        if (struct == null) {
            return;
        }
        
        this.huanjuId = struct.huanjuId;
        this.phone = struct.phone;
        this.name = struct.name;
        this.email = struct.email;
        this.remark = struct.remark;
        this.namePinyin = struct.namePinyin;
        this.remarkPinyin = struct.remarkPinyin;
        this.gender = struct.gender;
        this.birthday = struct.birthday;
        this.uid = struct.uid;
        this.helloId = struct.helloId;
        this.personalStatus = struct.personalStatus;
        this.version = struct.version;
        this.headIconUrl = struct.headIconUrl;
        this.report = struct.report;
        this.headIconUrlBig = struct.headIconUrlBig;
        this.type = struct.type;
        // New nested objects are made so later edits do not reach the source. A source with no
        // card or status still leaves this contact with an empty, non-null one.
        this.businessCard = new BusinessCard();
        this.businessCard.copyFrom(struct.businessCard);
        this.showPhone = struct.showPhone;
        this.allowAddMeFromPubRoom = struct.allowAddMeFromPubRoom;
        this.contactName = struct.contactName;
        this.contactPinyin = struct.contactPinyin;
        this.contactId = struct.contactId;
        this.contactDistance = struct.contactDistance;
        this.isInContactList = struct.isInContactList;
        this.friendSrc = struct.friendSrc;
        this.hidePhoneToRoomFriend = struct.hidePhoneToRoomFriend;
        this.isVip = struct.isVip;
        this.vipExpireDate = struct.vipExpireDate;
        this.callPrivateMode = struct.callPrivateMode;
        this.contactStatus = new ContactStatus();
        this.contactStatus.copyFrom(struct.contactStatus);
    }
    
    /**
     * Expects exactly three "-" separated numeric parts and returns null for any other shape. A
     * non-numeric part makes Integer.valueOf throw NumberFormatException. The returned Calendar
     * keeps the current time of day.
     */
    public static Calendar birthdayToCalendar(String birthday) {
        Calendar cal = Calendar.getInstance();
        
        if (birthday != null) {
            String[] items = birthday.split("-");
            if (items.length == 3) {
                int year = Integer.valueOf(items[0]);
                int month = Integer.valueOf(items[1]);
                int day = Integer.valueOf(items[2]);
                cal = Calendar.getInstance();
                // Calendar months are zero-based, so the month 5 in the text is stored as 4.
                cal.set(year, month - 1, day);
                return cal;
            }
        }
        
        return null; 
    }
    
    /**
     * Returns 0 for null or malformed birthdays.
     */
    public static int getAge(String birthday) {
        int age = 0;
        
        if (null == birthday)
            return age;

        Calendar dob = birthdayToCalendar(birthday);
            
        if (dob != null) {
            Calendar cal = Calendar.getInstance();
            
            int curYear = cal.get(Calendar.YEAR);
            int curMonth = cal.get(Calendar.MONTH);
            int curDay = cal.get(Calendar.DAY_OF_MONTH);
            
            int dobYear = dob.get(Calendar.YEAR);
            int dobMonth = dob.get(Calendar.MONTH);
            int dobDay = dob.get(Calendar.DAY_OF_MONTH);
            
            age = curYear - dobYear;
            
            // Takes one year off when this year's birthday has not yet arrived. For example, a
            // birthday in month 5 on day 20, checked 30 years later in month 5 on day 19, first
            // gives 30 and then 29.
            if (curMonth <= dobMonth) {
                if (curMonth == dobMonth) {
                    if (curDay < dobDay) 
                        age--;
                } else {
                    age--;
                }
                
            }
            
            
        }

        // A birthday in the future would give a negative age, so it is clamped to 0.
        return (age < 0) ? 0 : age;
    }

    public boolean isForbidden() {
        return contactStatus != null ? contactStatus.isForbidden():false;
    }

    public boolean isFrozen() {
        return contactStatus != null ? contactStatus.isFrozen() : false;
    }

    /**
     * A forbidden account gets a URL built from its account status instead of its own head icon
     * URL.
     */
    public String getHeadIconUrl() {
        return isForbidden() ? HeadIconUrls.makeHeadIconUrl(contactStatus.accountStatus) : headIconUrl;
    }

    /**
     * Returns 0 when no status has been set.
     */
    public long getFamilyGid() {
        return contactStatus != null ? contactStatus.familyGid : 0;
    }

}
