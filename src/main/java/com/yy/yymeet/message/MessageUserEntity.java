package com.yy.yymeet.message;

import android.os.Parcel;
import android.os.Parcelable;

import com.yy.sdk.proto.InvalidProtocolData;
import com.yy.sdk.proto.Marshallable;
import com.yy.sdk.proto.ProtoCodec;

import java.nio.ByteBuffer;

/**
 * A user mentioned in a message: the user's uid, where the mention stands in the text
 * (start to end) and the name shown for it.
 */
public class MessageUserEntity implements Parcelable, Marshallable {

    public static final String TAG = "MessageUserEntity";

    public int uid;
    public int start;
    public int end;
    public String displayName;
    /** true once the shown name was checked against the user's current name */
    public boolean displayNameCorrect;

    public static final Parcelable.Creator<MessageUserEntity> CREATOR = new Parcelable.Creator<MessageUserEntity>() {
        @Override
        public MessageUserEntity createFromParcel(Parcel source) {
            return new MessageUserEntity(source);
        }

        @Override
        public MessageUserEntity[] newArray(int size) {
            return new MessageUserEntity[size];
        }
    };

    public MessageUserEntity() {
    }

    /** Reads in the order writeToParcel writes. */
    public MessageUserEntity(Parcel source) {
        uid = source.readInt();
        start = source.readInt();
        end = source.readInt();
        displayName = source.readString();
        // Same rule as on the wire: only 1 is true.
        displayNameCorrect = source.readInt() == 1;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(uid);
        dest.writeInt(start);
        dest.writeInt(end);
        dest.writeString(displayName);
        dest.writeInt(displayNameCorrect ? 1 : 0);
    }

    /** The four ints (uid, start, end, flag) and the name. */
    @Override
    public int size() {
        return 16 + ProtoCodec.stringSize(displayName);
    }

    /**
     * Wire order puts the flag after the name, as in the parcel. unmarshall must read in exactly
     * this order.
     */
    @Override
    public ByteBuffer marshall(ByteBuffer out) {
        out.putInt(uid);
        out.putInt(start);
        out.putInt(end);
        ProtoCodec.putString(out, displayName);
        out.putInt(displayNameCorrect ? 1 : 0);
        return out;
    }

    @Override
    public void unmarshall(ByteBuffer in) throws InvalidProtocolData {
        // A short buffer surfaces as InvalidProtocolData rather than a runtime exception, so
        // callers handle one error type.
        try {
            uid = in.getInt();
            start = in.getInt();
            end = in.getInt();
            displayName = ProtoCodec.getString(in);
            // Only 1 reads as true; any other value reads as false.
            displayNameCorrect = in.getInt() == 1;
        } catch (java.nio.BufferUnderflowException e) {
            throw new InvalidProtocolData(e);
        }
    }

    @Override
    public String toString() {
        return "uid:" + uid + ", start:" + start + ", end:" + end + ", displayName:" + displayName
                + ", correct:" + displayNameCorrect;
    }
}
