package com.yy.sdk.module.vip;

import android.os.Parcel;
import android.os.Parcelable;

import com.yy.sdk.proto.InvalidProtocolData;
import com.yy.sdk.proto.Marshallable;
import com.yy.sdk.proto.ProtoCodec;

import java.nio.BufferUnderflowException;
import java.nio.ByteBuffer;

/**
 * A user's VIP state: the flag (1 a VIP) and when it ends (seconds). On the wire: vipFlag, expireDate.
 */
public class VIPUserInfo implements Marshallable, Parcelable {
    public short vipFlag;
    public int expireDate;

    public VIPUserInfo() {
    }

    @Override
    public int size() {
        // 2 bytes for the short flag plus 4 for the int expiry gives 6. This must change together
        // with marshall and unmarshall.
        return 6;
    }

    @Override
    public ByteBuffer marshall(ByteBuffer out) {
        // Fields are written in the byte order of the buffer passed in. The reading side must use
        // the same order.
        out.putShort(vipFlag);
        out.putInt(expireDate);
        return out;
    }

    @Override
    public void unmarshall(ByteBuffer in) throws InvalidProtocolData {
        try {
            vipFlag = in.getShort();
            expireDate = in.getInt();
        } catch (BufferUnderflowException e) {
            throw new InvalidProtocolData(e);
        }
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The parcel carries the flag as a full int. createFromParcel narrows it back to a short,
        // so both sides must change together.
        dest.writeInt(vipFlag);
        dest.writeInt(expireDate);
    }

    public static final Parcelable.Creator<VIPUserInfo> CREATOR = new Parcelable.Creator<VIPUserInfo>() {
        @Override
        public VIPUserInfo createFromParcel(Parcel in) {
            VIPUserInfo info = new VIPUserInfo();
            info.vipFlag = (short) in.readInt();
            info.expireDate = in.readInt();
            return info;
        }

        @Override
        public VIPUserInfo[] newArray(int size) {
            return new VIPUserInfo[size];
        }
    };

    @Override
    public String toString() {
        return "VIPUserInfo{" + "vipFlag=" + vipFlag + ", " + "expireDate=" + expireDate + "}";
    }
}
