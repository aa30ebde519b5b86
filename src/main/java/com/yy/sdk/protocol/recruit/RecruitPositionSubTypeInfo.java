package com.yy.sdk.protocol.recruit;

import android.os.Parcel;
import android.os.Parcelable;
import com.yy.sdk.proto.InvalidProtocolData;
import com.yy.sdk.proto.Marshallable;
import com.yy.sdk.proto.ProtoCodec;

import java.io.Serializable;
import java.nio.BufferUnderflowException;
import java.nio.ByteBuffer;

/**
 * A job sub-type under a job type (parentId): its id, name and extra attributes (JSON).
 */
public class RecruitPositionSubTypeInfo implements Marshallable, Parcelable, Serializable {
    /**
     * Kept fixed so Java-serialized forms stay readable after compatible changes to the fields.
     */
    private static final long serialVersionUID = 1L;
    public int parentId;
    public int posTypeId;
    public String posTypeName;
    public String extendAttr;

    public static final Parcelable.Creator<RecruitPositionSubTypeInfo> CREATOR = new Parcelable.Creator<RecruitPositionSubTypeInfo>() {
        @Override
        public RecruitPositionSubTypeInfo createFromParcel(Parcel in) {
            return new RecruitPositionSubTypeInfo(in);
        }

        @Override
        public RecruitPositionSubTypeInfo[] newArray(int size) {
            return new RecruitPositionSubTypeInfo[size];
        }
    };

    public RecruitPositionSubTypeInfo() {
    }

    /**
     * Used by CREATOR; reads in writeToParcel's order.
     */
    RecruitPositionSubTypeInfo(Parcel in) {
        readFromParcel(in);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The Parcel order is the same as the wire order: two ints, then name and extendAttr.
        dest.writeInt(parentId);
        dest.writeInt(posTypeId);
        dest.writeString(posTypeName);
        dest.writeString(extendAttr);
    }

    /**
     * Must read in exactly the order writeToParcel writes.
     */
    @SuppressWarnings("unchecked")
    public void readFromParcel(Parcel in) {
        parentId = in.readInt();
        posTypeId = in.readInt();
        posTypeName = in.readString();
        extendAttr = in.readString();
    }

    @Override
    public int size() {
        // Fixed part: parentId and posTypeId are 4 bytes each (8); the two strings add their own
        // encoded lengths.
        return 8
                + ProtoCodec.calcMarshallSize(posTypeName)
                + ProtoCodec.calcMarshallSize(extendAttr);
    }

    @Override
    public ByteBuffer marshall(ByteBuffer out) {
        out.putInt(parentId);
        out.putInt(posTypeId);
        ProtoCodec.marshall(out, posTypeName);
        ProtoCodec.marshall(out, extendAttr);
        return out;
    }

    @Override
    public void unmarshall(ByteBuffer in) throws InvalidProtocolData {
        try {
            parentId = in.getInt();
            posTypeId = in.getInt();
            posTypeName = ProtoCodec.unMarshallShortString(in);
            extendAttr = ProtoCodec.unMarshallShortString(in);
        } catch (BufferUnderflowException e) {
            throw new InvalidProtocolData(e);
        }
    }

    @Override
    public String toString() {
        return "RecruitPositionSubTypeInfo{"
                + "parentId=" + parentId
                + ", posTypeId=" + posTypeId
                + ", posTypeName=" + posTypeName
                + ", extendAttr=" + extendAttr
                + "}";
    }
}
