/*
 * Describes a city by id, province id and name, decoded from the protocol buffer and passed
 * between Android components as a Parcel; only decoding is supported, since marshall throws while
 * size still reports the encoded length.
 */
package com.yy.sdk.protocol.recruit;

import android.os.Parcel;
import android.os.Parcelable;

import com.yy.iheima.util.AppLog;
import com.yy.sdk.proto.InvalidProtocolData;
import com.yy.sdk.proto.Marshallable;
import com.yy.sdk.proto.ProtoHelper;

import java.nio.BufferUnderflowException;
import java.nio.ByteBuffer;

public class HotCityStruct implements Parcelable, Marshallable {
    public int cityId;
    public int provinceId;
    public String cityName;

    @Override
    public int size() {
        // Two 4-byte ints give the fixed 8 bytes, and ProtoHelper.sizeOf adds the name's encoded
        // length.
        return 8 + ProtoHelper.sizeOf(cityName);
    }

    @Override
    public ByteBuffer marshall(ByteBuffer out) {
        throw new UnsupportedOperationException();
    }

    @Override
    public void unmarshall(ByteBuffer in) throws InvalidProtocolData {
        try {
            cityId = in.getInt();
            provinceId = in.getInt();
            cityName = ProtoHelper.unmarshallString(in);
        } catch (BufferUnderflowException e) {
            AppLog.v("RecruitManager", "buffFlow:" + e);
            throw new InvalidProtocolData(e);
        }
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(cityId);
        dest.writeInt(provinceId);
        dest.writeString(cityName);
    }

    /**
     * Reads in the same order writeToParcel writes: cityId, provinceId, cityName.
     */
    HotCityStruct(Parcel in) {
        cityId = in.readInt();
        provinceId = in.readInt();
        cityName = in.readString();
    }

    public HotCityStruct() {}

    public static final Creator<HotCityStruct> CREATOR = new HotCityStructCreator();

    public String toString(){
        return "provinceId-" + provinceId +
               " cityId-" + cityId +
               " cityName-" + cityName;

    }
}
