/*
 * Extends an embedded RecruitPositionInfoBrief with welfare, logo and two integer-keyed extension
 * maps, decoded from the protocol buffer and written to Parcels. The embedded brief is handled
 * first on both paths, so its layout decides where the new fields begin. size and marshall throw,
 * so wire encoding is unsupported.
 */
package com.yy.sdk.protocol.recruit;

import android.os.Parcel;
import android.os.Parcelable;

import com.yy.sdk.proto.InvalidProtocolData;
import com.yy.sdk.proto.Marshallable;
import com.yy.sdk.proto.ProtoHelper;

import java.io.Serializable;
import java.nio.BufferUnderflowException;
import java.nio.ByteBuffer;
import java.util.HashMap;
import java.util.Map;

public class RecruitPositionInfoBrief_v2 implements Parcelable, Marshallable, Serializable {
    /**
     * 最原始的字段
     */
    public RecruitPositionInfoBrief brief_v1 = new RecruitPositionInfoBrief();

    /**
     * 薪资福利
     */
    public int welfare;

    /**
     * logoid
     */
    public int logo;

    /**
     * int拓展字段
     */
    public HashMap<Integer, Integer> extend_int = new HashMap<Integer, Integer>();

    /**
     * string的拓展字段
     */
    public HashMap<Integer, String> extend_string = new HashMap<Integer, String>();

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // No length marker is written for the brief here, so the reading side must consume exactly
        // its fields before reading welfare.
        brief_v1.writeToParcel(dest, flags);
        dest.writeInt(welfare);
        dest.writeInt(logo);
        //hashmap
        dest.writeInt(extend_int.size());
        for (Map.Entry<Integer, Integer> curEntry : extend_int.entrySet()) {
            dest.writeInt(curEntry.getKey());
            dest.writeInt(curEntry.getValue());
        }
        dest.writeInt(extend_string.size());
        for (Map.Entry<Integer, String> curEntry : extend_string.entrySet()) {
            dest.writeInt(curEntry.getKey());
            dest.writeString(curEntry.getValue());
        }
    }

    public static final Creator<RecruitPositionInfoBrief_v2> CREATOR = new RecruitPositionInfoBriefV2Creator();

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
        try {
            // The brief decodes first from the same buffer, leaving the position at welfare; an
            // underflow raised anywhere in this block becomes InvalidProtocolData.
            this.brief_v1.unmarshall(in);
            this.welfare = in.getInt();
            this.logo = in.getInt();

            ProtoHelper.unmarshallMap(in, extend_int, Integer.class, Integer.class);
            ProtoHelper.unmarshallMap(in, extend_string, Integer.class, String.class);
        } catch (BufferUnderflowException e) {
            throw new InvalidProtocolData(e);
        }
    }

    public String toString() {
        StringBuilder sb = new StringBuilder();
        sb.append(brief_v1.toString());
        sb.append("welfare:").append(welfare).append(", ");
        sb.append("logo:").append(logo).append(", ");
        // Only the map sizes are printed, not their contents.
        sb.append("extend_int:").append(extend_int.size()).append(", ");
        sb.append("extend_string:").append(extend_string.size());
        return sb.toString();
    }
}
