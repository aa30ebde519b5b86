/*
 * Represents one advert and moves it two ways: over the binary protocol through size, marshall and
 * unmarshall, and between Android components through writeToParcel and the Parcel constructor,
 * with AdvertInfoCreator as CREATOR. The two formats order fields differently. On the wire the
 * three strings come before the two longs, while the Parcel form follows declaration order.
 * copyFrom fills this instance from another one and gives it its own attrs map.
 */
package com.yy.sdk.protocol.advert;

import android.os.Parcel;
import android.os.Parcelable;

import com.yy.sdk.proto.InvalidProtocolData;
import com.yy.sdk.proto.Marshallable;
import com.yy.sdk.proto.ProtoCodec;

import java.nio.BufferUnderflowException;
import java.nio.ByteBuffer;
import java.util.HashMap;

// 一条广告属性
public class AdvertInfo implements Parcelable, Marshallable {

    public int id; // 广告id
    public byte ad_type; // 广告类型
    public byte device_type; // 设备/平台类型
    public String pic; // 广告图地址
    public String text; // 广告描述文本
    public String linkUrl; // 广告链接地址
    public long beginTime; // 开始时间
    public long endTime; // 结束时间
    public HashMap<String, String> attrs = new HashMap(); // 附加属性

    /**
     * Copies every field. The strings are shared, which is harmless because they are immutable,
     * but attrs becomes a new HashMap, so later edits to either map stay separate.
     */
    public void copyFrom(AdvertInfo from) {
        id = from.id;
        ad_type = from.ad_type;
        device_type = from.device_type;
        pic = from.pic;
        text = from.text;
        linkUrl = from.linkUrl;
        beginTime = from.beginTime;
        endTime = from.endTime;
        attrs = new HashMap<>(from.attrs);
    }

    @Override
    public int size() {
        // 22 fixed bytes: the int id (4), two type bytes (2) and two longs (16). The three strings
        // and the map are added on top. The terms are summed, so their order need not match the
        // wire order.
        return 4 + 1 + 1 + 8 * 2
                + ProtoCodec.stringSize(pic)
                + ProtoCodec.stringSize(text)
                + ProtoCodec.stringSize(linkUrl)
                + ProtoCodec.mapSize(attrs);
    }

    @Override
    public ByteBuffer marshall(ByteBuffer out) {
        out.putInt(id);
        out.put(ad_type);
        out.put(device_type);
        ProtoCodec.marshallString(out, pic);
        ProtoCodec.marshallString(out, text);
        ProtoCodec.marshallString(out, linkUrl);
        out.putLong(beginTime);
        out.putLong(endTime);
        ProtoCodec.marshallMap(out, attrs, String.class);
        return out;
    }

    @Override
    public void unmarshall(ByteBuffer inData) throws InvalidProtocolData {
        try {
            // Must mirror marshall exactly: id, the two bytes, the three strings, then the two
            // longs and the map.
            id = inData.getInt();
            ad_type = inData.get();
            device_type = inData.get();
            pic = ProtoCodec.unmarshallString(inData);
            text = ProtoCodec.unmarshallString(inData);
            linkUrl = ProtoCodec.unmarshallString(inData);
            beginTime = inData.getLong();
            endTime = inData.getLong();
            // attrs is filled in place and is not cleared beforehand.
            ProtoCodec.unmarshallMap(inData, attrs, String.class, String.class);
        } catch (BufferUnderflowException e) {
            throw new InvalidProtocolData(e);
        }
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * The Parcel order here must match the AdvertInfo(Parcel) constructor field for field.
     * Reordering either side shifts every later read.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(id);
        dest.writeByte(ad_type);
        dest.writeByte(device_type);
        dest.writeString(pic);
        dest.writeString(text);
        dest.writeString(linkUrl);
        dest.writeLong(beginTime);
        dest.writeLong(endTime);
        dest.writeMap(attrs);
    }

    /**
     * Parcelable requires this static CREATOR field to rebuild instances from a Parcel.
     */
    public static final Creator<AdvertInfo> CREATOR = new AdvertInfoCreator();

    public AdvertInfo() {
    }

    public AdvertInfo(Parcel in) {
        id = in.readInt();
        ad_type = in.readByte();
        device_type = in.readByte();
        pic = in.readString();
        text = in.readString();
        linkUrl = in.readString();
        beginTime = in.readLong();
        endTime = in.readLong();
        // Reads entries into the map created by the field initializer, which has already run when
        // this constructor body starts.
        in.readMap(attrs, null);
    }

    @Override
    public String toString() {
        StringBuilder build = new StringBuilder();
        build.append("[")
                .append("id:").append(id)
                .append(", ad_type:").append(ad_type)
                .append(", device_type:").append(device_type)
                .append(", pic:").append(pic)
                .append(", text:").append(text)
                .append(", linkUrl:").append(linkUrl)
                .append(", beginTime:").append(beginTime)
                .append(", endTime:").append(endTime)
                .append(", attrs:").append(attrs)
                .append("]");
        return build.toString();
    }
}
