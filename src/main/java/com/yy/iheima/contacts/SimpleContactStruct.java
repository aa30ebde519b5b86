/*
 * Light contact record used for listing, sorting by pinyin and search filtering, and passed
 * between components as a Parcel. Only ten of its fields go through the Parcel; the others come
 * back at their defaults after unparceling. Equality and hashing use phone and uid alone.
 */
package com.yy.iheima.contacts;

import android.annotation.SuppressLint;
import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

public class SimpleContactStruct implements Parcelable, PinyinSortable {

    public String phone; // 手机号码
    public String displayname; // 显示名
    public int uid; // UID
    public String pinyin; // 拼音
    public String headiconUrl; // 头像地址
    public String othername; // 非备注名
    public long contactId;
    public String contactName;
    public boolean isBlocked;
    public long reserve; // 备用字段
    public String nickName; // 昵称
    public String remark;
    public String pinyinSort;

    public boolean isVip; // 是否是vip用户
    public int vipExpireDate; // 会员到期日
    public String gender;

    @Override
    public String getPinyin() {
        return pinyin;
    }


    public String getPhone() {
        return phone;
    }

    // 手机号码可用
    public boolean isPhoneValid() {
        // False for null, empty or the literal "0".
        if (phone != null && !phone.isEmpty() && !phone.equals("0")) {
            return true;
        }
        return false;
    }

    public boolean isVipNow() {
        if (!isVip) {
            return false;
        }
        // vipExpireDate is in seconds and is compared with the current time in seconds, so a value
        // of 1000 is still in force at 999,000 ms but not at 1,000,000 ms.
        return vipExpireDate > System.currentTimeMillis() / 1000;
    }

    @Override
    public int compareTo(PinyinSortable another) {
        if (another == null || another.getPinyin() == null)
            return pinyin == null ? 0 : -1;

        if (pinyin == null)
            return 1;

        return pinyin.compareTo(another.getPinyin());
    }

    @SuppressLint("DefaultLocale")
    public boolean matchFilter(String search) {
        if (search == null)
            return false;

        if (displayname != null && displayname.toUpperCase().contains(search)) {
            return true;
        }

        if (pinyin != null && pinyin.toUpperCase().contains(search)) {
            return true;
        }

        if (phone != null && phone.contains(search)) {
            return true;
        }

        if (othername != null && othername.contains(search)) {
            return true;
        }

        return false;
    }

    @Override
    public String toString() {
        StringBuilder sb = new StringBuilder();
        sb.append("simple[").append(phone).append(",").append(displayname).append(",").append(uid)
                .append(",").append(headiconUrl).append(",").append(pinyin).append(",")
                .append(othername).append("]");
        return sb.toString();
    }

    @Override
    public int hashCode() {
        final int prime = 31;
        int result = 1;
        result = prime * result + ((phone == null) ? 0 : phone.hashCode());
        result = prime * result + uid;
        return result;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o)
            return true;
        if (o == null)
            return false;
        if (getClass() != o.getClass())
            return false;
        SimpleContactStruct other = (SimpleContactStruct) o;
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
    public void copyFrom(ContactInfoStruct src, ContactStruct cs) {
        phone = src.phone;
        if (cs != null && !TextUtils.isEmpty(cs.remark)) {
            displayname = cs.remark;
            othername = cs.name;
        } else {
            displayname = src.name;
            othername = null;
        }
        uid = src.uid;
        headiconUrl = src.headIconUrl;
        gender = src.gender;
        contactId = src.contactId;
        isVip = src.isVip;
        if (src.buddyToMeMask != null) {
            buddyToMeMask = src.buddyToMeMask;
        }
    }

    public int buddyToMeMask;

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
        // isVip goes through a one-element boolean array; the Parcel constructor reads it into an
        // array of the same length, and the field order here must match it.
        dest.writeBooleanArray(new boolean[] { isVip });
        dest.writeInt(vipExpireDate);
        dest.writeString(gender);
        dest.writeInt(buddyToMeMask);
    }

    public static final Parcelable.Creator<SimpleContactStruct> CREATOR = new SimpleContactStructCreator();

    public SimpleContactStruct() {
        super();
    }

    public SimpleContactStruct(Parcel src) {
        phone = src.readString();
        displayname = src.readString();
        uid = src.readInt();
        pinyin = src.readString();
        headiconUrl = src.readString();
        othername = src.readString();
        boolean[] flags = new boolean[1];
        src.readBooleanArray(flags);
        isVip = flags[0];
        vipExpireDate = src.readInt();
        gender = src.readString();
        buddyToMeMask = src.readInt();
    }
}
