/*
 * Message carrying a uid, a short level, a signature string, an avatar URL and an update time,
 * encoded and decoded in that order; decoding underflow becomes InvalidProtocolData. size() also
 * rewrites the signature field in place.
 */
package com.yy.sdk.protocol.userinfo;

import com.yy.sdk.proto.InvalidProtocolData;
import com.yy.sdk.proto.ProtoCodec;
import com.yy.sdk.protocol.ProtocolMessage;

import java.nio.BufferUnderflowException;
import java.nio.ByteBuffer;

public class UserBaseInfo implements ProtocolMessage {
    public int updateTime;
    public int uid;
    public String signature;
    public String avatarUrl;
    public short level;

    public UserBaseInfo() {
    }

    public int size() {
        // the signature is capped at 256 before it is measured
        this.signature = ProtoCodec.truncate(this.signature, 256);
        // 10 covers uid and updateTime at 4 bytes each plus the 2-byte level.
        return ((10 + ProtoCodec.stringSize(this.signature)) + ProtoCodec.stringSize(this.avatarUrl)) + 0;
    }

    public ByteBuffer marshall(ByteBuffer out) {
        out.putInt(this.uid);
        out.putShort(this.level);
        // marshall does no truncation of its own and writes signature as size() last left it, so
        // size() must run first for the written length to match the measured one.
        ProtoCodec.marshallString(out, this.signature);
        ProtoCodec.marshallString(out, this.avatarUrl);
        out.putInt(this.updateTime);
        return out;
    }

    public void unmarshall(ByteBuffer in) throws InvalidProtocolData {
        try {
            this.uid = in.getInt();
            this.level = in.getShort();
            this.signature = ProtoCodec.unmarshallString(in);
            this.avatarUrl = ProtoCodec.unmarshallString(in);
            this.updateTime = in.getInt();
        } catch (BufferUnderflowException e) {
            throw new InvalidProtocolData((Throwable) e);
        }
    }
}
