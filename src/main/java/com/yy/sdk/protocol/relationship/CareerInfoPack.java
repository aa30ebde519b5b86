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
 * A user's work history as one block, with its version.
 */
public class CareerInfoPack implements Marshallable, Parcelable {
    public static final Parcelable.Creator<CareerInfoPack> CREATOR = new CareerInfoPackCreator();

    public int version;
    public List<CareerInfo> careerInfos = new ArrayList<>();

    public CareerInfoPack() {
    }

    CareerInfoPack(Parcel in) {
        readFromParcel(in);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(version);
        dest.writeList(careerInfos);
    }

    @SuppressWarnings("unchecked")
    public void readFromParcel(Parcel in) {
        version = in.readInt();
        // readList appends, so clearing first keeps a reused pack from ending up with duplicate
        // entries.
        careerInfos.clear();
        in.readList(careerInfos, CareerInfoPack.class.getClassLoader());
    }

    @Override
    public int size() {
        // 4 bytes for version plus the encoded list.
        return 4 + ProtoCodec.calcMarshallSize(careerInfos);
    }

    @Override
    public ByteBuffer marshall(ByteBuffer out) {
        out.putInt(version);
        // The element class tells the codec how to encode each entry.
        ProtoCodec.marshall(out, careerInfos, CareerInfo.class);
        return out;
    }

    @Override
    public void unmarshall(ByteBuffer in) throws InvalidProtocolData {
        try {
            version = in.getInt();
            ProtoCodec.unMarshall(in, careerInfos, CareerInfo.class);
        } catch (BufferUnderflowException e) {
            throw new InvalidProtocolData(e);
        }
    }

    @Override
    public String toString() {
        return "CareerInfoPack{"
                + "version=" + version
                + ", careerInfos=" + careerInfos
                + "}";
    }
}
