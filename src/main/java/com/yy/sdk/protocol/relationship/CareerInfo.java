package com.yy.sdk.protocol.relationship;

import android.os.Parcel;
import android.os.Parcelable;
import com.yy.sdk.proto.InvalidProtocolData;
import com.yy.sdk.proto.Marshallable;
import com.yy.sdk.proto.ProtoCodec;

import java.nio.BufferUnderflowException;
import java.nio.ByteBuffer;

/**
 * One job of a user's work history: the company, department and position, from and until when.
 */
public class CareerInfo implements Marshallable, Parcelable {
    public static final Parcelable.Creator<CareerInfo> CREATOR = new CareerInfoCreator();

    public int dataId;
    public String company;
    public String department;
    public String position;
    public int startTime;
    public int endTime;

    public CareerInfo() {
    }

    /**
     * Used when rebuilding from a Parcel; reads in writeToParcel's order.
     */
    CareerInfo(Parcel in) {
        readFromParcel(in);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The Parcel order is the same as the wire order, and readFromParcel must read it field
        // for field.
        dest.writeInt(dataId);
        dest.writeString(company);
        dest.writeString(department);
        dest.writeString(position);
        dest.writeInt(startTime);
        dest.writeInt(endTime);
    }

    /**
     * Must read in exactly the order writeToParcel writes.
     */
    @SuppressWarnings("unchecked")
    public void readFromParcel(Parcel in) {
        dataId = in.readInt();
        company = in.readString();
        department = in.readString();
        position = in.readString();
        startTime = in.readInt();
        endTime = in.readInt();
    }

    @Override
    public int size() {
        // Fixed part: dataId, startTime and endTime are 4 bytes each (12); the three strings add
        // their own encoded lengths.
        return 12
                + ProtoCodec.calcMarshallSize(company)
                + ProtoCodec.calcMarshallSize(department)
                + ProtoCodec.calcMarshallSize(position);
    }

    /**
     * The strings sit between dataId and the two times; unmarshall depends on this order.
     */
    @Override
    public ByteBuffer marshall(ByteBuffer out) {
        out.putInt(dataId);
        ProtoCodec.marshall(out, company);
        ProtoCodec.marshall(out, department);
        ProtoCodec.marshall(out, position);
        out.putInt(startTime);
        out.putInt(endTime);
        return out;
    }

    @Override
    public void unmarshall(ByteBuffer in) throws InvalidProtocolData {
        try {
            dataId = in.getInt();
            company = ProtoCodec.unMarshallShortString(in);
            department = ProtoCodec.unMarshallShortString(in);
            position = ProtoCodec.unMarshallShortString(in);
            startTime = in.getInt();
            endTime = in.getInt();
        } catch (BufferUnderflowException e) {
            throw new InvalidProtocolData(e);
        }
    }

    @Override
    public String toString() {
        return "CareerInfo{"
                + "dataId=" + dataId
                + ", company=" + company
                + ", department=" + department
                + ", position=" + position
                + ", startTime=" + startTime
                + ", endTime=" + endTime
                + "}";
    }
}
