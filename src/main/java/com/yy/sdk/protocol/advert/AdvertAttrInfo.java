/*
 * Defines a message with a 13-byte header (seqId, appId, uid, resCode) followed by a
 * string-to-string map, plus the nested AdvertItem record that AdvertGroupInfo lists. Each type
 * gets its byte length from size, writes its fields in a fixed order in marshall and reads them
 * back in the same order in unmarshall. A buffer that runs out during reading is rethrown as
 * InvalidProtocolData, not BufferUnderflowException.
 */
package com.yy.sdk.protocol.advert;

import com.yy.sdk.proto.InvalidProtocolData;
import com.yy.sdk.proto.Marshallable;
import com.yy.sdk.proto.ProtoCodec;
import com.yy.sdk.protocol.ProtocolMessage;

import java.nio.BufferUnderflowException;
import java.nio.ByteBuffer;
import java.util.HashMap;

// 属性集
public class AdvertAttrInfo implements ProtocolMessage {

    /**
     * One indexed name/value pair. Its wire form is a 4-byte index followed by the two strings, so
     * size is 4 plus both string sizes.
     */
    public static class AdvertItem implements Marshallable {

        public int index;
        public String name;
        public String value;

        @Override
        public int size() {
            return 4
                    + ProtoCodec.stringSize(name)
                    + ProtoCodec.stringSize(value);
        }

        @Override
        public ByteBuffer marshall(ByteBuffer out) {
            out.putInt(index);
            ProtoCodec.marshallString(out, name);
            ProtoCodec.marshallString(out, value);
            return out;
        }

        @Override
        public void unmarshall(ByteBuffer inData) throws InvalidProtocolData {
            try {
                index = inData.getInt();
                name = ProtoCodec.unmarshallString(inData);
                value = ProtoCodec.unmarshallString(inData);
            } catch (BufferUnderflowException e) {
                throw new InvalidProtocolData(e);
            }
        }

        @Override
        public String toString() {
            StringBuilder build = new StringBuilder();
            build.append("[").append(index).append(",")
                    .append(name).append(",")
                    .append(value)
                    .append("]");
            return build.toString();
        }
    }

    public int seqId; // 序列号
    public int appId; // 渠道号
    public int uid; // 客户端uid
    public byte resCode; // 返回结果
    /**
     * unmarshall fills this map in place and nothing here clears it first, so a reused instance
     * must be given a fresh or emptied map.
     */
    public HashMap<String, String> attrs = new HashMap();

    @Override
    public int size() {
        // 13 fixed bytes: three ints (12) and the one-byte resCode, followed by the encoded map.
        return 4 + 4 + 4 + 1
                + ProtoCodec.mapSize(attrs);
    }

    @Override
    public ByteBuffer marshall(ByteBuffer out) {
        out.putInt(seqId);
        out.putInt(appId);
        out.putInt(uid);
        out.put(resCode);
        ProtoCodec.marshallMap(out, attrs, String.class);
        return out;
    }

    @Override
    public void unmarshall(ByteBuffer inData) throws InvalidProtocolData {
        try {
            seqId = inData.getInt();
            appId = inData.getInt();
            uid = inData.getInt();
            resCode = inData.get();
            ProtoCodec.unmarshallMap(inData, attrs, String.class, String.class);
        } catch (BufferUnderflowException e) {
            throw new InvalidProtocolData(e);
        }
    }


}
