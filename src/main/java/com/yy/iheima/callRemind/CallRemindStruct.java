/*
 * Parcelable holder for one call reminder, passed in intents between the alarm receiver and the
 * reminder screens. A non-zero uid marks an app user; with uid 0, the reminder points at a phone
 * contact through contactId.
 */
package com.yy.iheima.callRemind;

import android.os.Parcel;
import android.os.Parcelable;

public class CallRemindStruct implements Parcelable {
    public int id;
    public long contactId;
    public int uid;
    public String about;
    /**
     * Epoch milliseconds at which the reminder fires.
     */
    public long time;
    public String headUrl;
    public String name;
    public String phone;

    public CallRemindStruct() {
    }


    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The write order must match the Parcel constructor exactly: id, contactId, uid, time,
        // then the four strings. Note that time is written before about, even though the fields
        // are declared in the other order.
        dest.writeInt(id);
        dest.writeLong(contactId);
        dest.writeInt(uid);
        dest.writeLong(time);
        dest.writeString(about);
        dest.writeString(name);
        dest.writeString(phone);
        dest.writeString(headUrl);

    }

    public static final Creator<CallRemindStruct> CREATOR = new Creator<CallRemindStruct>() {
        @Override
        public CallRemindStruct createFromParcel(Parcel source) {
            return new CallRemindStruct(source);
        }

        @Override
        public CallRemindStruct[] newArray(int size) {
            return new CallRemindStruct[size];
        }
    };

    CallRemindStruct(Parcel s) {
        this.id = s.readInt();
        this.contactId = s.readLong();
        this.uid = s.readInt();
        this.time = s.readLong();
        this.about = s.readString();
        this.name = s.readString();
        this.phone = s.readString();
        this.headUrl = s.readString();

    }

}
