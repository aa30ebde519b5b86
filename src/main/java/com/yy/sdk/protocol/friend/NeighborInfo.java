package com.yy.sdk.protocol.friend;

import android.os.Parcel;
import android.os.Parcelable;

import com.yy.sdk.proto.InvalidProtocolData;
import com.yy.sdk.proto.Marshallable;
import com.yy.sdk.proto.ProtoCodec;

import java.nio.BufferUnderflowException;
import java.nio.ByteBuffer;

/**
 * A user found nearby: uid, name and distance. Two entries are the same neighbor when their uids
 * are equal.
 */
public class NeighborInfo implements Parcelable, Marshallable {
    /**
     * Fields are packed in two orders: Parcel order (uid, name, distance) in the constructor and
     * writeToParcel, and wire order in marshall and unmarshall. Change each pair together.
     */
    public int uid;
    public String name;
    public int distance;

    public static final Parcelable.Creator<NeighborInfo> CREATOR = new NeighborInfoCreator();

    public NeighborInfo() {
    }

    /**
     * This constructor must read in exactly the order writeToParcel writes, or name and distance
     * come back shifted.
     */
    NeighborInfo(Parcel source) {
        uid = source.readInt();
        name = source.readString();
        distance = source.readInt();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(uid);
        dest.writeString(name);
        dest.writeInt(distance);
    }

    @Override
    public int size() {
        // The fixed 8 bytes are uid and distance. The name, which sits between them on the wire,
        // adds whatever the codec reports for it.
        return 8 + ProtoCodec.calcMarshallSize(name);
    }

    @Override
    public ByteBuffer marshall(ByteBuffer out) {
        out.putInt(uid);
        ProtoCodec.marshall(out, name);
        out.putInt(distance);
        return out;
    }

    @Override
    public void unmarshall(ByteBuffer in) throws InvalidProtocolData {
        try {
            uid = in.getInt();
            name = ProtoCodec.unMarshallShortString(in);
            distance = in.getInt();
        } catch (BufferUnderflowException e) {
            throw new InvalidProtocolData(e);
        }
    }

    @Override
    public int hashCode() {
        // This is based on uid alone, to match equals. Two entries with the same uid but a
        // different name or distance hash and compare as equal.
        return 31 + uid;
    }

    @Override
    public boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (obj == null || getClass() != obj.getClass()) {
            return false;
        }
        return uid == ((NeighborInfo) obj).uid;
    }

    @Override
    public String toString() {
        // uid is masked to an unsigned long so that ids at or above 2^31 print as positive.
        return "[neighbor,uid:" + (uid & 0xFFFFFFFFL) + ",name:" + name + ",distance:" + distance + "]";
    }
}
