/*
 * Holds one media user's flag, status and reserver. They are encoded as a fixed 8 bytes for the
 * protocol and can also be written to an Android Parcel, with CREATOR used to read them back. The
 * wire order is flag, status, reserver, and the Parcel stores each of them as an int.
 */
package com.yy.sdk.protocol.groupchat;

import android.os.Parcel;
import android.os.Parcelable;

import com.yy.sdk.proto.InvalidProtocolData;
import com.yy.sdk.proto.Marshallable;

import java.nio.BufferUnderflowException;
import java.nio.ByteBuffer;

public class PMediaUserInfo implements Parcelable, Marshallable {
    private static final int FixLength = 8;
    public static final Creator<PMediaUserInfo> CREATOR = new PMediaUserInfoCreator();
    public short flag;
    public int reserver;
    public short status;

    public int size() {
        return 8;
    }

    public ByteBuffer marshall(ByteBuffer out) {
        out.putShort(this.flag);
        out.putShort(this.status);
        out.putInt(this.reserver);
        return out;
    }

    public void unmarshall(ByteBuffer in) throws InvalidProtocolData {
        try {
            this.flag = in.getShort();
            this.status = in.getShort();
            this.reserver = in.getInt();
        } catch (BufferUnderflowException e) {
            throw new InvalidProtocolData(e);
        }
    }

    public int describeContents() {
        return 0;
    }

    public void writeToParcel(Parcel dest, int flags) {
        // Each short is widened to a full int in the Parcel, so whatever reads this Parcel must
        // read three ints in this same order.
        dest.writeInt(this.flag);
        dest.writeInt(this.status);
        dest.writeInt(this.reserver);
    }
}
