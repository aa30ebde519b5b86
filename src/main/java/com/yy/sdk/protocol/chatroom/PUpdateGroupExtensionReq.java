package com.yy.sdk.protocol.chatroom;

import com.yy.sdk.proto.InvalidProtocolData;
import com.yy.sdk.proto.ProtoCodec;
import com.yy.sdk.protocol.ProtocolMessage;

import java.nio.BufferUnderflowException;
import java.nio.ByteBuffer;

/**
 * Sets the topic (extension) of a chat room's group (uri 525443).
 */
public class PUpdateGroupExtensionReq implements ProtocolMessage {
    public long gid;
    public int seqId;
    public String extension;

    @Override
    public int size() {
        // gid 8 + seqId 4 = 12 fixed bytes before the extension string.
        return 12 + ProtoCodec.calcMarshallSize(extension);
    }

    @Override
    public ByteBuffer marshall(ByteBuffer out) {
        out.putLong(gid);
        out.putInt(seqId);
        // The extension goes last, so the message ends with its length prefix and bytes.
        ProtoCodec.marshall(out, extension);
        return out;
    }

    @Override
    public void unmarshall(ByteBuffer in) throws InvalidProtocolData {
        try {
            gid = in.getLong();
            seqId = in.getInt();
            // A cut-off string raises InvalidProtocolData after gid and seqId are already set.
            extension = ProtoCodec.unMarshallShortString(in);
        } catch (BufferUnderflowException e) {
            throw new InvalidProtocolData(e);
        }
    }

    @Override
    public String toString() {
        return "PUpdateGroupExtensionReq{"
                + "gid=" + gid
                + ", seqId=" + seqId
                + ", extension=" + extension
                + "}";
    }
}
