/*
 * Rebuilds a SimpleContactStruct from a Parcel by reading ten fields in exactly the order
 * SimpleContactStruct.writeToParcel writes them. Every other field keeps its Java default.
 */
package sg.bigo.drarimex.iheima.contacts;

import android.os.Parcel;
import android.os.Parcelable;

final class SimpleContactCreator implements Parcelable.Creator<SimpleContactStruct> {
    public SimpleContactStruct createFromParcel(Parcel in) {
        SimpleContactStruct struct = new SimpleContactStruct();
        struct.phone = in.readString();
        struct.displayname = in.readString();
        struct.uid = in.readInt();
        struct.pinyin = in.readString();
        struct.headiconUrl = in.readString();
        struct.othername = in.readString();
        // isVip travels as a one-element boolean array. readBooleanArray needs an array of the
        // same length that writeBooleanArray wrote, so this array must have size 1.
        boolean[] vipFlag = new boolean[1];
        in.readBooleanArray(vipFlag);
        struct.isVip = vipFlag[0];
        struct.vipExpireDate = in.readInt();
        struct.sign = in.readString();
        struct.birthday = in.readString();
        return struct;
    }

    public SimpleContactStruct[] newArray(int size) {
        return new SimpleContactStruct[size];
    }
}
