/*
 * Message holding an app id, a sequence id, flags and a string-to-string map, encoded and decoded
 * in that order; a short buffer during decoding is rethrown as InvalidProtocolData.
 */
package com.yy.sdk.protocol.userinfo;

import com.yy.sdk.proto.InvalidProtocolData;
import com.yy.sdk.proto.ProtoCodec;
import com.yy.sdk.protocol.ProtocolMessage;

import java.nio.BufferUnderflowException;
import java.nio.ByteBuffer;
import java.util.HashMap;

public class UserExtraInfo implements ProtocolMessage {
    public int appId;
    public int flags;
    public HashMap<String, String> extras = new HashMap();
    public int seqId;

    public UserExtraInfo() {
    }

    public int size() {
        // 12 is appId, seqId and flags at 4 bytes each, plus the map length from
        // ProtoCodec.mapSize.
        return (12 + ProtoCodec.mapSize(this.extras)) + 0;
    }

    public ByteBuffer marshall(ByteBuffer out) {
        out.putInt(this.appId);
        out.putInt(this.seqId);
        out.putInt(this.flags);
        ProtoCodec.marshallMap(out, this.extras, String.class);
        return out;
    }

    public void unmarshall(ByteBuffer in) throws InvalidProtocolData {
        try {
            this.appId = in.getInt();
            this.seqId = in.getInt();
            this.flags = in.getInt();
            // Both keys and values are decoded as String, matching the map's declared types.
            ProtoCodec.unmarshallMap(in, this.extras, String.class, String.class);
        } catch (BufferUnderflowException e) {
            throw new InvalidProtocolData((Throwable) e);
        }
    }
}
