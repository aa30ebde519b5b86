/*
 * Encodes a source user's uid, session id and name. The name is a short byte-length prefix
 * followed by the string's bytes in the platform default charset. unmarshall reads the same layout
 * back, rejecting a negative length.
 */
package com.yy.sdk.proto.call;

import com.yy.sdk.proto.InvalidProtocolData;
import com.yy.sdk.proto.Marshallable;
import com.yy.sdk.proto.ProtoCodec;

import java.nio.BufferUnderflowException;
import java.nio.ByteBuffer;

public class SrcUidInfo implements Marshallable {
    public String srcName;
    public int sid;
    public int srcUid;

    @Override
    public String toString() {
        // Only srcUid is shown. sid and srcName are left out.
        return new StringBuilder().append("mSrcUid:").append(this.srcUid).toString();
    }

    @Override
    public int size() {
        // 8 covers srcUid and sid. The name's size comes from ProtoCodec.calcStringSize, which
        // must match the prefix and bytes written in marshall.
        return 8 + ProtoCodec.calcStringSize(this.srcName);
    }

    @Override
    public ByteBuffer marshall(ByteBuffer buf) {
        ByteBuffer bb = buf.putInt(this.srcUid);
        bb = bb.putInt(this.sid);
        if (this.srcName == null || this.srcName.length() <= 0) {
            bb.putShort((short) 0);
        } else {
            // The prefix is the encoded byte count, not the character count, so multibyte
            // characters are counted correctly.
            bb.putShort((short) this.srcName.getBytes().length);
            bb.put(this.srcName.getBytes());
        }
        return bb;
    }

    @Override
    public void unmarshall(ByteBuffer buf) throws InvalidProtocolData {
        try {
            this.srcUid = buf.getInt();
            this.sid = buf.getInt();
            short srcNameLength = buf.getShort();
            if (srcNameLength < (short) 0) {
                throw new InvalidProtocolData(1);
            }
            // A zero length yields an empty string rather than null. A negative length was already
            // rejected above.
            byte[] srcNameBytes = new byte[srcNameLength];
            buf.get(srcNameBytes);
            this.srcName = new String(srcNameBytes);
        } catch (BufferUnderflowException e) {
            e.printStackTrace();
            throw new InvalidProtocolData(e);
        }
    }
}
