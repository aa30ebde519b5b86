package com.yy.sdk.module.vip;

import android.os.Parcel;
import android.os.Parcelable;

import com.yy.sdk.proto.InvalidProtocolData;
import com.yy.sdk.proto.Marshallable;
import com.yy.sdk.proto.ProtoCodec;

import java.nio.BufferUnderflowException;
import java.nio.ByteBuffer;

/**
 * One VIP activation code the user exchanged: the code, when it was checked (seconds), the VIP time it gave (minutes) and how long the code was valid (seconds). On the wire in that order.
 */
public class VipActiveCodeExchangeInfo implements Marshallable, Parcelable {
    public String activeCode;
    public int checkTime;
    public int exchangeDuration;
    public int expireDate;

    public VipActiveCodeExchangeInfo() {
    }

    @Override
    public int size() {
        // Three ints make 12 bytes, plus the string as ProtoCodec sizes it with its length prefix.
        // For example, a 4-byte size for the string gives 16.
        return 12 + ProtoCodec.calcMarshallSize(activeCode);
    }

    @Override
    public ByteBuffer marshall(ByteBuffer out) {
        // The string goes first, ahead of the three ints, in the order unmarshall reads them back.
        ProtoCodec.marshall(out, activeCode);
        out.putInt(checkTime);
        out.putInt(exchangeDuration);
        out.putInt(expireDate);
        return out;
    }

    @Override
    public void unmarshall(ByteBuffer in) throws InvalidProtocolData {
        try {
            activeCode = ProtoCodec.unMarshallShortString(in);
            checkTime = in.getInt();
            exchangeDuration = in.getInt();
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
        // The parcel order must match createFromParcel field for field. A null activeCode goes
        // through writeString and readString as null.
        dest.writeString(activeCode);
        dest.writeInt(checkTime);
        dest.writeInt(exchangeDuration);
        dest.writeInt(expireDate);
    }

    public static final Parcelable.Creator<VipActiveCodeExchangeInfo> CREATOR = new Parcelable.Creator<VipActiveCodeExchangeInfo>() {
        @Override
        public VipActiveCodeExchangeInfo createFromParcel(Parcel in) {
            VipActiveCodeExchangeInfo info = new VipActiveCodeExchangeInfo();
            info.activeCode = in.readString();
            info.checkTime = in.readInt();
            info.exchangeDuration = in.readInt();
            info.expireDate = in.readInt();
            return info;
        }

        @Override
        public VipActiveCodeExchangeInfo[] newArray(int size) {
            return new VipActiveCodeExchangeInfo[size];
        }
    };

    @Override
    public String toString() {
        return "VipActiveCodeExchangeInfo{" + "activeCode=" + activeCode + ", " + "checkTime=" + checkTime + ", " + "exchangeDuration=" + exchangeDuration + ", " + "expireDate=" + expireDate + "}";
    }
}
