package com.yy.iheima.contacts;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * A friend row of the contacts table: phone, name, remark, uid and block state.
 */
public class ContactStruct implements Parcelable {
    public String phone;
    public String pinyin;
    public String name;
    public String remark;
    public int uid;
    public int blocked;
    public int friendSrc;

    public static final Parcelable.Creator<ContactStruct> CREATOR = new ContactStructCreator();

    public ContactStruct() {
    }

    /** Reads in the order writeToParcel writes. */
    public ContactStruct(Parcel p) {
        phone = p.readString();
        pinyin = p.readString();
        name = p.readString();
        remark = p.readString();
        uid = p.readInt();
        blocked = p.readInt();
        friendSrc = p.readInt();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The order must match the Parcel constructor, field for field.
        dest.writeString(phone);
        dest.writeString(pinyin);
        dest.writeString(name);
        dest.writeString(remark);
        dest.writeInt(uid);
        dest.writeInt(blocked);
        dest.writeInt(friendSrc);
    }

    @Override
    public String toString() {
        return "ContactStruct [phone=" + phone + ", pinyin=" + pinyin + ", name=" + name + ", remark=" + remark
                + ", uid=" + uid + ", blocked=" + blocked + ", friendSrc=" + friendSrc + "]";
    }

    /** Phone alone decides equality. */
    @Override
    public int hashCode() {
        // Same rule as equals: two rows with one phone but a different uid or name have the same
        // hash and are equal, so a HashSet keeps only the first.
        return 31 + (phone == null ? 0 : phone.hashCode());
    }

    @Override
    public boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        // getClass rather than instanceof, so an instance of a subclass never equals a
        // ContactStruct.
        if (obj == null || getClass() != obj.getClass()) {
            return false;
        }
        ContactStruct other = (ContactStruct) obj;
        return phone == null ? other.phone == null : phone.equals(other.phone);
    }
}
