package com.yy.sdk.module.chatroom;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import com.yy.iheima.contacts.ContactInfoStruct;

import java.util.Objects;

/**
 * The little the chat-room screens show of a room member who may be a stranger: name, remark,
 * avatar, gender and age, with the time it was pulled so stale entries can be refreshed.
 */
public class SimpleChatRoomMemberInfoStruct implements Parcelable {
    public int uid;
    public String name;
    /** The remark the user gave this member, shown instead of the name when set. */
    public String displayName;
    public String headiconUrl;
    public String headIconUrlBig;
    /** "0" male, "1" female, as in ContactInfoStruct. */
    public String gender;
    /** The birthday, as the profile gives it. */
    public String age;
    /** When the info was pulled, in milliseconds. */
    public long pulledTime;

    public SimpleChatRoomMemberInfoStruct() {
    }

    /**
     * Reads in writeToParcel's order. A field added to one must be added to the other at the same
     * place.
     */
    protected SimpleChatRoomMemberInfoStruct(Parcel in) {
        uid = in.readInt();
        name = in.readString();
        displayName = in.readString();
        headiconUrl = in.readString();
        headIconUrlBig = in.readString();
        gender = in.readString();
        age = in.readString();
        pulledTime = in.readLong();
    }

    /**
     * Turns an empty string into null, so the fields it is applied to hold null rather than an
     * empty string.
     */
    private static String nonEmpty(String s) {
        return TextUtils.isEmpty(s) ? null : s;
    }

    /** Takes the member's profile as the contact struct holds it, stamped with the current time. */
    public void copyFromContactInfo(ContactInfoStruct o) {
        if (o == null) {
            return;
        }
        uid = o.uid;
        name = nonEmpty(o.name);
        // An empty remark leaves the old displayName in place rather than clearing it.
        if (!TextUtils.isEmpty(o.remark)) {
            displayName = o.remark;
        }
        headiconUrl = nonEmpty(o.headIconUrl);
        headIconUrlBig = nonEmpty(o.headIconUrlBig);
        gender = nonEmpty(o.gender);
        // age is taken as given, empty or not.
        age = o.birthday;
        pulledTime = System.currentTimeMillis();
    }

    /** Takes all values of another member info. */
    public void copyFrom(SimpleChatRoomMemberInfoStruct o) {
        if (o == null) {
            return;
        }
        uid = o.uid;
        name = nonEmpty(o.name);
        displayName = o.displayName;
        headiconUrl = nonEmpty(o.headiconUrl);
        headIconUrlBig = nonEmpty(o.headIconUrlBig);
        gender = nonEmpty(o.gender);
        age = o.age;
        // A source never stamped (0) gets the current time, so the copy counts as freshly pulled.
        pulledTime = o.pulledTime != 0 ? o.pulledTime : System.currentTimeMillis();
    }

    /** Equal when what a screen shows is the same: uid, names, avatar and gender. */
    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        if (!(o instanceof SimpleChatRoomMemberInfoStruct)) {
            return false;
        }
        SimpleChatRoomMemberInfoStruct other = (SimpleChatRoomMemberInfoStruct) o;
        // headIconUrlBig, age and pulledTime are left out, so an entry re-pulled with only a new
        // time stamp still equals the old one.
        return uid == other.uid
                && Objects.equals(name, other.name)
                && Objects.equals(displayName, other.displayName)
                && Objects.equals(headiconUrl, other.headiconUrl)
                && Objects.equals(gender, other.gender);
    }

    @Override
    public int hashCode() {
        // Hashes the same fields equals compares, as the equals/hashCode contract requires.
        return Objects.hash(uid, name, displayName, headiconUrl, gender);
    }

    @Override
    public String toString() {
        // uid prints as an unsigned 32-bit value.
        return "SimpleChatRoomMemberInfo[" + (uid & 0xFFFFFFFFL) + "," + name + "," + displayName + ","
                + headiconUrl + "," + gender + "," + age + "," + pulledTime + "]";
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(uid);
        dest.writeString(name);
        dest.writeString(displayName);
        dest.writeString(headiconUrl);
        dest.writeString(headIconUrlBig);
        dest.writeString(gender);
        dest.writeString(age);
        dest.writeLong(pulledTime);
    }

    public static final Creator<SimpleChatRoomMemberInfoStruct> CREATOR = new Creator<SimpleChatRoomMemberInfoStruct>() {
        @Override
        public SimpleChatRoomMemberInfoStruct createFromParcel(Parcel in) {
            return new SimpleChatRoomMemberInfoStruct(in);
        }

        @Override
        public SimpleChatRoomMemberInfoStruct[] newArray(int size) {
            return new SimpleChatRoomMemberInfoStruct[size];
        }
    };
}
