/*
 * Lightweight contact record that can be sorted, filtered and parcelled. It orders itself by
 * pinyin and matches an upper-case search key against its names. Two records are equal when their
 * phone and uid match. Only its first ten fields are parcelled, and SimpleContactCreator reads
 * them back in the same order.
 */
package sg.bigo.drarimex.iheima.contacts;

import android.annotation.SuppressLint;
import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

public class SimpleContactStruct implements Parcelable, PinyinSortable {
    public String phone;
    public String displayname;
    public int uid;
    public String pinyin;
    public String headiconUrl;
    public String othername;
    public boolean isVip;
    public int vipExpireDate;
    public String sign;
    public String birthday;
    /**
     * contactId through remark are not written to the parcel, so after unparceling they hold
     * defaults of 0, null and false.
     */
    public long contactId;
    public String contactName;
    public String nickName;
    public String gender;
    public long reserve;
    public boolean isBlocked;
    public String remark;

    @Override
    public String getPinyin() {
        return pinyin;
    }

    public String getPhone() {
        return phone;
    }

    /**
     * A phone of "0" counts as no phone, the same as null or empty.
     */
    public boolean isPhoneValid() {
        return phone != null && !phone.isEmpty() && !phone.equals("0");
    }

    /**
     * vipExpireDate is compared in seconds against the current time. The record is VIP now only
     * while isVip is set and the expiry is still in the future, so an expiry of 0 or any past
     * second gives false.
     */
    public boolean isVipNow() {
        return isVip && vipExpireDate > System.currentTimeMillis() / 1000L;
    }

    @Override
    public int compareTo(PinyinSortable another) {
        if (another == null || another.getPinyin() == null) {
            return pinyin == null ? 0 : -1;
        }
        return pinyin == null ? 1 : pinyin.compareTo(another.getPinyin());
    }

    /**
     * @param key must be upper case
     */
    @SuppressLint("DefaultLocale")
    public boolean matchFilter(String key) {
        if (key == null)
            return false;
        if ((displayname != null && displayname.toUpperCase().contains(key))
                || (pinyin != null && pinyin.toUpperCase().contains(key))
                || (othername != null && othername.contains(key)))
            return true;

        return false;
    }

    @Override
    public String toString() {
        StringBuilder sb = new StringBuilder();
        sb.append("simple[");
        sb.append(phone).append(",").append(displayname).append(",");
        sb.append(uid).append(",").append(headiconUrl).append(",");
        sb.append(pinyin).append(",").append(othername);
        sb.append("]");
        return sb.toString();
    }

    public static final Parcelable.Creator<SimpleContactStruct> CREATOR = new SimpleContactCreator();

    @Override
    public int hashCode() {
        // Only phone and uid are hashed, the same two fields equals compares, so equal records
        // always hash alike. Fields such as displayname do not affect hashing or set membership.
        final int prime = 31;
        int result = 1;
        result = prime * result + ((phone == null) ? 0 : phone.hashCode());
        return prime * result + uid;
    }

    @Override
    public boolean equals(Object obj) {
        if (this == obj)
            return true;
        if (obj == null)
            return false;
        if (getClass() != obj.getClass())
            return false;
        SimpleContactStruct other = (SimpleContactStruct) obj;
        if (phone == null) {
            if (other.phone != null)
                return false;
        } else if (!phone.equals(other.phone))
            return false;

        if (uid != other.uid)
            return false;

        return true;
    }

    @Deprecated
    public void copyFrom(ContactInfoStruct contact, ContactStruct phoneContact) {
        phone = contact.phone;
        if (phoneContact != null && !TextUtils.isEmpty(phoneContact.remark)) {
            displayname = phoneContact.remark;
            othername = phoneContact.name;
        } else {
            displayname = contact.name;
            othername = null;
        }
        uid = contact.uid;
        headiconUrl = contact.headIconUrl;
        gender = contact.gender;
        contactId = contact.contactId;
        isVip = contact.isVip;
        sign = contact.personalStatus;
        birthday = contact.birthday;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(phone);
        dest.writeString(displayname);
        dest.writeInt(uid);
        dest.writeString(pinyin);
        dest.writeString(headiconUrl);
        dest.writeString(othername);
        // isVip is wrapped in a one-element array, and the creator reads it back into an array of
        // the same size.
        dest.writeBooleanArray(new boolean[] { isVip });
        dest.writeInt(vipExpireDate);
        dest.writeString(sign);
        dest.writeString(birthday);
    }
}
