/*
 * Holds one stored ppt record and converts it to two forms. One is the project's binary protocol
 * form, through size, marshall and unmarshall on a ByteBuffer. The other is an Android Parcel for
 * Binder calls. Both forms write pptId, creatUid, creatTime and then theme, so every reader must
 * take the fields in that same order.
 */
package com.yy.sdk.module.ppt;

import android.os.Parcel;
import android.os.Parcelable;

import com.yy.sdk.proto.InvalidProtocolData;
import com.yy.sdk.proto.Marshallable;
import com.yy.sdk.proto.ProtoCodec;

import java.nio.ByteBuffer;

public class StorePptInfo implements Parcelable, Marshallable {
    public long pptId;
    public String theme;

    public int creatUid;
    public int creatTime;

    public static final Creator<StorePptInfo> CREATOR = new StorePptInfoCreator();

    public StorePptInfo() {
    }

    StorePptInfo(Parcel in) {
        readFromParcel(in);
    }

    @Override
    public int size() {
        // The fixed part is 16 bytes: 8 for pptId plus 4 each for creatUid and creatTime. The
        // theme's encoded length comes from ProtoCodec.
        return ProtoCodec.stringSize(theme) + 16;
    }

    @Override
    public ByteBuffer marshall(ByteBuffer out) {
        out.putLong(pptId);
        out.putInt(creatUid);
        out.putInt(creatTime);
        ProtoCodec.marshallString(out, theme);
        return out;
    }

    @Override
    public void unmarshall(ByteBuffer in) throws InvalidProtocolData {
        pptId = in.getLong();
        creatUid = in.getInt();
        creatTime = in.getInt();
        theme = ProtoCodec.unmarshallString(in);
    }

    public String toString() {
        // creatUid is printed as unsigned, so a stored -1 shows as 4294967295.
        String info = "PptStoreInfo: creatUid=" + (creatUid & 0xFFFFFFFFL) + ", pptId="
                + pptId + ", creatTime=" + creatTime + ", theme=" + theme;
        String res = "";
        res = res + info;
        return res;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeLong(pptId);
        dest.writeInt(creatUid);
        dest.writeInt(creatTime);
        dest.writeString(theme);
    }

    public void readFromParcel(Parcel in) {
        pptId = in.readLong();
        creatUid = in.readInt();
        creatTime = in.readInt();
        theme = in.readString();
    }
}
