package com.yy.sdk.protocol.update;

import android.os.Parcel;
import android.os.Parcelable;
import com.yy.sdk.proto.InvalidProtocolData;
import com.yy.sdk.proto.Marshallable;
import com.yy.sdk.proto.ProtoCodec;

import java.nio.BufferUnderflowException;
import java.nio.ByteBuffer;

/**
 * One library that can be updated: its name, version, where to download it and its checksum.
 */
public class SDKUpdateLibInfo implements Marshallable, Parcelable {
    public String libName;
    public int version;
    public String url;
    public String md5;

    public static final Parcelable.Creator<SDKUpdateLibInfo> CREATOR = new Parcelable.Creator<SDKUpdateLibInfo>() {
        @Override
        public SDKUpdateLibInfo createFromParcel(Parcel in) {
            // Uses the package-private constructor, which reads fields in writeToParcel's order.
            return new SDKUpdateLibInfo(in);
        }

        @Override
        public SDKUpdateLibInfo[] newArray(int size) {
            return new SDKUpdateLibInfo[size];
        }
    };

    public SDKUpdateLibInfo() {
    }

    SDKUpdateLibInfo(Parcel in) {
        readFromParcel(in);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The Parcel order matches the wire order: libName, version, url, md5.
        dest.writeString(libName);
        dest.writeInt(version);
        dest.writeString(url);
        dest.writeString(md5);
    }

    @SuppressWarnings("unchecked")
    public void readFromParcel(Parcel in) {
        libName = in.readString();
        version = in.readInt();
        url = in.readString();
        md5 = in.readString();
    }

    @Override
    public int size() {
        // Only version has a fixed size (4 bytes). Each of the three strings adds its own size.
        return 4
                + ProtoCodec.calcMarshallSize(libName)
                + ProtoCodec.calcMarshallSize(url)
                + ProtoCodec.calcMarshallSize(md5);
    }

    @Override
    public ByteBuffer marshall(ByteBuffer out) {
        // libName comes before version on the wire. marshall, unmarshall and the Parcel all keep
        // this order, so a reorder must change all three.
        ProtoCodec.marshall(out, libName);
        out.putInt(version);
        ProtoCodec.marshall(out, url);
        ProtoCodec.marshall(out, md5);
        return out;
    }

    @Override
    public void unmarshall(ByteBuffer in) throws InvalidProtocolData {
        // On a short buffer, the fields read so far keep their new values and the rest keep their
        // old ones. Then InvalidProtocolData is thrown.
        try {
            libName = ProtoCodec.unMarshallShortString(in);
            version = in.getInt();
            url = ProtoCodec.unMarshallShortString(in);
            md5 = ProtoCodec.unMarshallShortString(in);
        } catch (BufferUnderflowException e) {
            throw new InvalidProtocolData(e);
        }
    }

    @Override
    public String toString() {
        return "SDKUpdateLibInfo{"
                + "libName=" + libName
                + ", version=" + version
                + ", url=" + url
                + ", md5=" + md5
                + "}";
    }
}
