/*
 * Encodes and decodes a fixed 24-byte group flag message, the size() total of 8 + 4 × 4. The
 * layout is an 8-byte gid followed by seqId, appId, uid and flags as 4-byte ints, in the same
 * order in both directions.
 */
package com.yy.sdk.protocol.groupchat;

import com.yy.sdk.proto.InvalidProtocolData;
import com.yy.sdk.protocol.ProtocolMessage;

import java.nio.BufferUnderflowException;
import java.nio.ByteBuffer;

public class GroupFlagPacket implements ProtocolMessage {
    public long gid;
    public int seqId;
    public int appId;
    public int uid;
    public int flags;

    @Override
    public int size() {
        return  8 + 4 + 4 + 4 + 4;
    }

    /**
     * Each setter overwrites flags with one bit instead of OR-ing it in, so calling setFlag1 and
     * then setFlag4 leaves flags at 0x4.
     */
    public void setFlag1() { flags = 0x1; }
    public void setFlag2() { flags = 0x2; }
    public void setFlag4() { flags = 0x4; }
    public void setFlag8() { flags = 0x8; }
    public void setFlag16() { flags = 0x10; }

    @Override
    public ByteBuffer marshall(ByteBuffer out) {
        out.putLong(gid);
        out.putInt(seqId);
        out.putInt(appId);
        out.putInt(uid);
        out.putInt(flags);
        return out;
    }

    @Override
    public void unmarshall(ByteBuffer in) throws InvalidProtocolData {
        try {
            gid = in.getLong();
            seqId = in.getInt();
            appId = in.getInt();
            uid = in.getInt();
            flags = in.getInt();
        } catch (BufferUnderflowException e) {
            throw new InvalidProtocolData(e);
        }
    }
}
