package com.yy.sdk.protocol.chatroom.random;

import android.os.Parcel;
import android.os.Parcelable;

import com.yy.sdk.proto.InvalidProtocolData;
import com.yy.sdk.proto.Marshallable;
import com.yy.sdk.proto.ProtoCodec;

import java.nio.BufferUnderflowException;
import java.nio.ByteBuffer;
import java.util.HashMap;

/**
 * One photo of a random room album: its url (info), review status, creation time and extra
 * attributes. The wire and the Parcel carry the fields in the same order.
 */
public class PhotoInfo implements Marshallable, Parcelable {
    public String info;
    public int status;
    public int createtime;
    public HashMap<String, String> attrs = new HashMap<>();

    public static final Parcelable.Creator<PhotoInfo> CREATOR = new Parcelable.Creator<PhotoInfo>() {
        @Override
        @SuppressWarnings("unchecked")
        public PhotoInfo createFromParcel(Parcel source) {
            // Reads in the order writeToParcel writes: info, status, createtime, attrs. A change
            // to one side must be made to the other, or the fields shift.
            PhotoInfo p = new PhotoInfo();
            p.info = source.readString();
            p.status = source.readInt();
            p.createtime = source.readInt();
            p.attrs = source.readHashMap(HashMap.class.getClassLoader());
            return p;
        }

        @Override
        public PhotoInfo[] newArray(int size) {
            return new PhotoInfo[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(info);
        dest.writeInt(status);
        dest.writeInt(createtime);
        dest.writeMap(attrs);
    }

    @Override
    public int size() {
        // Must equal what marshall writes: the info string, 4 bytes each for status and
        // createtime, then the attrs map.
        return ProtoCodec.calcMarshallSize(info) + 8 + ProtoCodec.calcMarshallSize(attrs);
    }

    @Override
    public ByteBuffer marshall(ByteBuffer out) {
        ProtoCodec.marshall(out, info);
        out.putInt(status);
        out.putInt(createtime);
        return ProtoCodec.marshall(out, attrs, String.class);
    }

    @Override
    public void unmarshall(ByteBuffer in) throws InvalidProtocolData {
        // A buffer that ends early becomes InvalidProtocolData, and the fields read before that
        // point keep their new values.
        try {
            info = ProtoCodec.unMarshallShortString(in);
            status = in.getInt();
            createtime = in.getInt();
            ProtoCodec.unMarshall(in, attrs, String.class, String.class);
        } catch (BufferUnderflowException e) {
            throw new InvalidProtocolData(e);
        }
    }

    @Override
    public String toString() {
        return "PhotoInfo{info=" + info + ", status=" + status + ", createtime=" + createtime + ", attrs=" + attrs + "}";
    }
}
