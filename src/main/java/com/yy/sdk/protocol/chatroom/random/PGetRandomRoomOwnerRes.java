package com.yy.sdk.protocol.chatroom.random;

import com.yy.sdk.proto.InvalidProtocolData;
import com.yy.sdk.protocol.ProtocolMessage;

import java.nio.BufferUnderflowException;
import java.nio.ByteBuffer;

/**
 * The owner of a random room (uri 703113).
 */
public class PGetRandomRoomOwnerRes implements ProtocolMessage {
    public int seqId;
    public int res;
    public long gid;
    public int owner;

    @Override
    public int size() {
        // 20 bytes: seqId 4, res 4, gid 8 and owner 4. This must equal what marshall writes.
        return 20;
    }

    @Override
    public ByteBuffer marshall(ByteBuffer out) {
        out.putInt(seqId);
        out.putInt(res);
        out.putLong(gid);
        out.putInt(owner);
        return out;
    }

    @Override
    public void unmarshall(ByteBuffer in) throws InvalidProtocolData {
        try {
            // Fields are read in the order marshall writes them. An underflow part way through
            // leaves the earlier fields already overwritten.
            seqId = in.getInt();
            res = in.getInt();
            gid = in.getLong();
            owner = in.getInt();
        } catch (BufferUnderflowException e) {
            throw new InvalidProtocolData(e);
        }
    }

    @Override
    public String toString() {
        return "PGetRandomRoomOwnerRes{"
                + "seqId=" + seqId
                + ", res=" + res
                + ", gid=" + gid
                + ", owner=" + owner
                + "}";
    }
}
