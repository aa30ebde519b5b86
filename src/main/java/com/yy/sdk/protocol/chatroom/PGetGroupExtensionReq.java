package com.yy.sdk.protocol.chatroom;

import com.yy.sdk.proto.InvalidProtocolData;
import com.yy.sdk.protocol.ProtocolMessage;

import java.nio.BufferUnderflowException;
import java.nio.ByteBuffer;

/**
 * Asks for the topic (extension) of a chat room's group (uri 525955).
 */
public class PGetGroupExtensionReq implements ProtocolMessage {
    public long gid;
    public int seqId;

    @Override
    public int size() {
        // gid 8 + seqId 4 = 12 bytes.
        return 12;
    }

    @Override
    public ByteBuffer marshall(ByteBuffer out) {
        // gid is a long here, not the int used for uids elsewhere in this package.
        out.putLong(gid);
        out.putInt(seqId);
        return out;
    }

    @Override
    public void unmarshall(ByteBuffer in) throws InvalidProtocolData {
        try {
            gid = in.getLong();
            seqId = in.getInt();
        } catch (BufferUnderflowException e) {
            throw new InvalidProtocolData(e);
        }
    }

    @Override
    public String toString() {
        return "PGetGroupExtensionReq{"
                + "gid=" + gid
                + ", seqId=" + seqId
                + "}";
    }
}
