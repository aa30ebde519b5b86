package com.yy.sdk.protocol.chatroom;

import com.yy.sdk.proto.InvalidProtocolData;
import com.yy.sdk.proto.ProtoCodec;
import com.yy.sdk.protocol.ProtocolMessage;

import java.nio.BufferUnderflowException;
import java.nio.ByteBuffer;

/**
 * The topic (extension) of a chat room's group (uri 526211).
 */
public class PGetGroupExtensionRes implements ProtocolMessage {
    public long gid;
    public int seqId;
    public int resCode;
    public String extension;

    @Override
    public int size() {
        // The fixed part is 16 bytes (gid 8, seqId 4, resCode 4); the extension adds its encoded
        // length.
        return 16 + ProtoCodec.calcMarshallSize(extension);
    }

    @Override
    public ByteBuffer marshall(ByteBuffer out) {
        out.putLong(gid);
        out.putInt(seqId);
        out.putInt(resCode);
        ProtoCodec.marshall(out, extension);
        return out;
    }

    @Override
    public void unmarshall(ByteBuffer in) throws InvalidProtocolData {
        try {
            gid = in.getLong();
            seqId = in.getInt();
            resCode = in.getInt();
            // The extension is the only variable field and comes last. A cut-off string raises
            // InvalidProtocolData with the numeric fields already set.
            extension = ProtoCodec.unMarshallShortString(in);
        } catch (BufferUnderflowException e) {
            throw new InvalidProtocolData(e);
        }
    }

    @Override
    public String toString() {
        return "PGetGroupExtensionRes{"
                + "gid=" + gid
                + ", seqId=" + seqId
                + ", resCode=" + resCode
                + ", extension=" + extension
                + "}";
    }
}
