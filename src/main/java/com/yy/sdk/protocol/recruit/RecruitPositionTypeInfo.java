/*
 * Holds a position type id and name, a list of RecruitPositionSubTypeInfo entries and a hot
 * degree, written to Parcels and decoded from the protocol buffer, where unmarshall reads the id
 * as a 4-byte int and then the name as a ProtoHelper string.
 */
package com.yy.sdk.protocol.recruit;

import android.os.Parcel;
import android.os.Parcelable;

import com.yy.sdk.proto.InvalidProtocolData;
import com.yy.sdk.proto.Marshallable;
import com.yy.sdk.proto.ProtoHelper;

import java.io.Serializable;
import java.nio.ByteBuffer;
import java.util.ArrayList;

public class RecruitPositionTypeInfo implements Parcelable, Marshallable, Serializable {
    public int posTypeId;
    public String posTypeName;
    public ArrayList<RecruitPositionSubTypeInfo> posSubTypeInfos = new ArrayList<RecruitPositionSubTypeInfo>();
    public int hotDegree = 0;

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(posTypeId);
        dest.writeString(posTypeName);
        // writeList stores the size and then each element with its class, so the reading side must
        // use a class loader that can find RecruitPositionSubTypeInfo, and read hotDegree after
        // the list.
        dest.writeList(posSubTypeInfos);
        dest.writeInt(hotDegree);
    }

    public static final Creator<RecruitPositionTypeInfo> CREATOR = new RecruitPositionTypeInfoCreator();

    @Override
    public int size() {
        throw new UnsupportedOperationException();
    }

    @Override
    public ByteBuffer marshall(ByteBuffer out) {
        throw new UnsupportedOperationException();
    }

    @Override
    public void unmarshall(ByteBuffer in) throws InvalidProtocolData {
        this.posTypeId = in.getInt();
        this.posTypeName = ProtoHelper.unmarshallString(in);
    }
}
