/*
 * Holds an entity id and name, a scan time, logo id, tel and industry strings, a show flag and two
 * integer-keyed extension maps, decoded from the protocol buffer and written to Parcels. size and
 * marshall throw, so only decoding and parceling work. Both readers must follow the write order
 * exactly, as neither layout carries field tags.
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

public class RecruitResumeScaned   implements  Parcelable, Marshallable, Serializable{

    public long ent_id;
    public String ent_name;
    public int scan_time;
    public int logo;
    public String tel;
    public String industry;
    public boolean show;

    /**
     * Extension maps start empty, so writeToParcel can always take their sizes and toString prints
     * {} before any decoding.
     */
    public HashMap<Integer, Integer> extend_int = new HashMap<Integer, Integer>();
    public HashMap<Integer, String> extend_string = new HashMap<Integer, String>();


    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags){
        dest.writeLong(ent_id);
        dest.writeString(ent_name);
        dest.writeInt(scan_time);
        dest.writeInt(logo);
        dest.writeString(tel);
        dest.writeString(industry);
        // The flag goes into the parcel as a byte: true becomes 1 and false 0, and the reading
        // side must map it back the same way.
        dest.writeByte((byte)(show?1:0));
        //hashmap
        dest.writeInt(extend_int.size());
        for(Map.Entry<Integer, Integer> curEntry: extend_int.entrySet()){
            dest.writeInt(curEntry.getKey());
            dest.writeInt(curEntry.getValue());
        }
        dest.writeInt(extend_string.size());
        for(Map.Entry<Integer, String> curEntrry:extend_string.entrySet()){
            dest.writeInt(curEntrry.getKey());
            dest.writeString(curEntrry.getValue());
        }
    }

    public static final Creator<RecruitResumeScaned> CREATOR = new RecruitResumeScanedCreator();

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
            // Wire order is 8-byte entity id, name, scan time, logo, tel, industry, then the int
            // map and the string map; any underflow becomes InvalidProtocolData.
            this.ent_id = in.getLong();
            this.ent_name = ProtoHelper.unmarshallString(in);
            this.scan_time = in.getInt();
            this.logo = in.getInt();
            this.tel = ProtoHelper.unmarshallString(in);
            this.industry =  ProtoHelper.unmarshallString(in);

            ProtoHelper.unmarshallMap(in, extend_int, Integer.class, Integer.class);
            ProtoHelper.unmarshallMap(in, extend_string, Integer.class, String.class);
        } catch (BufferUnderflowException e) {
            throw new InvalidProtocolData(e);
        }
    }

    @Override
    public String toString() {
        final StringBuilder sb = new StringBuilder("RecruitResumeScaned{");
        sb.append("ent_id=").append(ent_id);
        sb.append(", ent_name='").append(ent_name).append('\'');
        sb.append(", scan_time=").append(scan_time);
        sb.append(", logo=").append(logo);
        sb.append(", tel=").append(tel);
        sb.append(", industry='").append(industry).append('\'');
        sb.append(", show=").append(show);
        // Maps are printed in full through HashMap.toString, so large extension maps make long
        // output.
        sb.append(", extend_int=").append(extend_int);
        sb.append(", extend_string=").append(extend_string);
        sb.append('}');
        return sb.toString();
    }
}
