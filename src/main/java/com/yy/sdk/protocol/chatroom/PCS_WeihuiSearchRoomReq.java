package com.yy.sdk.protocol.chatroom;

import com.yy.sdk.proto.InvalidProtocolData;
import com.yy.sdk.proto.ProtoCodec;
import com.yy.sdk.protocol.ProtocolMessage;

import java.nio.BufferUnderflowException;
import java.nio.ByteBuffer;

/**
 * Searches chat rooms by a key (uri 258441).
 */
public class PCS_WeihuiSearchRoomReq implements ProtocolMessage {
    public int uid;
    public int seqId;
    public String key;

    @Override
    public int size() {
        // uid and seqId take 8 bytes; the key adds its encoded length.
        return 8 + ProtoCodec.calcMarshallSize(key);
    }

    @Override
    public ByteBuffer marshall(ByteBuffer out) {
        out.putInt(uid);
        out.putInt(seqId);
        // The key goes last, so its length prefix is the only variable part of the message.
        ProtoCodec.marshall(out, key);
        return out;
    }

    @Override
    public void unmarshall(ByteBuffer in) throws InvalidProtocolData {
        try {
            uid = in.getInt();
            seqId = in.getInt();
            // A missing or cut-off key ends in InvalidProtocolData, with uid and seqId already
            // set.
            key = ProtoCodec.unMarshallShortString(in);
        } catch (BufferUnderflowException e) {
            throw new InvalidProtocolData(e);
        }
    }

    @Override
    public String toString() {
        return "PCS_WeihuiSearchRoomReq{"
                + "uid=" + (uid & 0xFFFFFFFFL)
                + ", seqId=" + seqId
                + ", key=" + key
                + "}";
    }
}
