package com.yy.sdk.protocol.relationship;

import android.os.Parcel;
import android.os.Parcelable;
import com.yy.sdk.proto.InvalidProtocolData;
import com.yy.sdk.proto.Marshallable;
import com.yy.sdk.proto.ProtoCodec;

import java.nio.BufferUnderflowException;
import java.nio.ByteBuffer;
import java.util.ArrayList;
import java.util.List;

/**
 * A user's education as one block, with its version.
 */
public class EduInfoPack implements Marshallable, Parcelable {
    public static final Parcelable.Creator<EduInfoPack> CREATOR = new EduInfoPackCreator();

    public int version;
    public List<EducationInfo> eduInfos = new ArrayList<>();

    public EduInfoPack() {
    }

    EduInfoPack(Parcel in) {
        readFromParcel(in);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(version);
        dest.writeList(eduInfos);
    }

    @SuppressWarnings("unchecked")
    public void readFromParcel(Parcel in) {
        version = in.readInt();
        // Cleared first so that reading into a reused pack replaces the list rather than adding to
        // it.
        eduInfos.clear();
        // writeList tags each element with its class, so readList needs a loader that can find
        // EducationInfo, which is in this class's package.
        in.readList(eduInfos, EduInfoPack.class.getClassLoader());
    }

    @Override
    public int size() {
        // 4 is the version int. The list adds its own size, which must match what marshall writes.
        return 4 + ProtoCodec.calcMarshallSize(eduInfos);
    }

    @Override
    public ByteBuffer marshall(ByteBuffer out) {
        out.putInt(version);
        ProtoCodec.marshall(out, eduInfos, EducationInfo.class);
        return out;
    }

    @Override
    public void unmarshall(ByteBuffer in) throws InvalidProtocolData {
        try {
            version = in.getInt();
            ProtoCodec.unMarshall(in, eduInfos, EducationInfo.class);
        } catch (BufferUnderflowException e) {
            throw new InvalidProtocolData(e);
        }
    }

    @Override
    public String toString() {
        return "EduInfoPack{"
                + "version=" + version
                + ", eduInfos=" + eduInfos
                + "}";
    }
}
