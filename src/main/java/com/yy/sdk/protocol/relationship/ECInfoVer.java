package com.yy.sdk.protocol.relationship;

import android.os.Parcel;
import android.os.Parcelable;
import com.yy.sdk.proto.InvalidProtocolData;
import com.yy.sdk.proto.Marshallable;

import java.nio.BufferUnderflowException;
import java.nio.ByteBuffer;

/**
 * The versions of a user's education and work history that the client holds; 0 asks for all.
 */
public class ECInfoVer implements Marshallable, Parcelable {
    public static final Parcelable.Creator<ECInfoVer> CREATOR = new ECInfoVerCreator();

    public int eduVersion;
    public int careerVersion;

    public ECInfoVer() {
    }

    ECInfoVer(Parcel in) {
        readFromParcel(in);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The Parcel order matches the wire order: education version first, then career version.
        dest.writeInt(eduVersion);
        dest.writeInt(careerVersion);
    }

    @SuppressWarnings("unchecked")
    public void readFromParcel(Parcel in) {
        eduVersion = in.readInt();
        careerVersion = in.readInt();
    }

    @Override
    public int size() {
        // Two 4-byte ints, always 8 bytes.
        return 8;
    }

    @Override
    public ByteBuffer marshall(ByteBuffer out) {
        out.putInt(eduVersion);
        out.putInt(careerVersion);
        return out;
    }

    @Override
    public void unmarshall(ByteBuffer in) throws InvalidProtocolData {
        try {
            eduVersion = in.getInt();
            careerVersion = in.getInt();
        } catch (BufferUnderflowException e) {
            throw new InvalidProtocolData(e);
        }
    }

    @Override
    public String toString() {
        return "ECInfoVer{"
                + "eduVersion=" + eduVersion
                + ", careerVersion=" + careerVersion
                + "}";
    }
}
