/*
 * Encodes and decodes a user-info reply of appId, seqId and uid, then a string-to-int counts map,
 * an int flag and a string-to-string extras map. marshall always writes every part, while
 * unmarshall stops after counts when no bytes remain.
 */
package com.yy.sdk.protocol.userinfo;

import com.yy.sdk.proto.InvalidProtocolData;
import com.yy.sdk.proto.ProtoCodec;
import com.yy.sdk.protocol.ProtocolMessage;

import java.nio.BufferUnderflowException;
import java.nio.ByteBuffer;
import java.util.HashMap;

public class UserInfoMapRes implements ProtocolMessage {
    public int appId;
    public int seqId;
    public int uid;
    public HashMap<String, Integer> counts = new HashMap();
    public int flag;
    public HashMap<String, String> extras = new HashMap();

    @Override
    public int size() {
        // The 16 fixed bytes are the three header ints plus flag; each map adds the encoded size
        // that ProtoCodec reports.
        return (ProtoCodec.mapSize(this.counts) + 16) + ProtoCodec.mapSize(this.extras);
    }

    @Override
    public ByteBuffer marshall(ByteBuffer buf) {
        buf.putInt(this.appId);
        buf.putInt(this.seqId);
        buf.putInt(this.uid);
        // marshallMap is given only the value type, while unmarshallMap is given both the key and
        // the value type.
        ProtoCodec.marshallMap(buf, this.counts, Integer.class);
        buf.putInt(this.flag);
        ProtoCodec.marshallMap(buf, this.extras, String.class);
        return buf;
    }

    @Override
    public void unmarshall(ByteBuffer buf) throws InvalidProtocolData {
        try {
            this.appId = buf.getInt();
            this.seqId = buf.getInt();
            this.uid = buf.getInt();
            ProtoCodec.unmarshallMap(buf, this.counts, String.class, Integer.class);
            // the trailing fields are optional
            if (buf.remaining() > 0) {
                this.flag = buf.getInt();
                ProtoCodec.unmarshallMap(buf, this.extras, String.class, String.class);
            }
        } catch (BufferUnderflowException e) {
            throw new InvalidProtocolData(e);
        }
    }
}
