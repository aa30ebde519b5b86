package com.yy.sdk.protocol.chatroom;

import com.yy.sdk.proto.InvalidProtocolData;
import com.yy.sdk.proto.ProtoCodec;
import com.yy.sdk.protocol.ProtocolMessage;

import java.nio.BufferUnderflowException;
import java.nio.ByteBuffer;

/**
 * A room broadcast (uri 5001): the room, the sender and its sequence, the inner uri and the inner
 * message; fromUid names the sender as the PPT controller reads it.
 */
public class NotifyPacket implements ProtocolMessage {
    public long roomId;
    public int senderId;
    public int seq;
    public int uri;
    public byte[] payload;
    public int fromUid;

    @Override
    public int size() {
        // 20 is roomId (8) plus senderId, seq and uri (4 each), then the payload's encoded size;
        // fromUid is not counted.
        return 20 + ProtoCodec.calcMarshallSize(payload);
    }

    @Override
    public ByteBuffer marshall(ByteBuffer out) {
        out.putLong(roomId);
        out.putInt(senderId);
        out.putInt(seq);
        out.putInt(uri);
        // fromUid is not written; it is only filled on decode.
        ProtoCodec.marshall(out, payload);
        return out;
    }

    @Override
    public void unmarshall(ByteBuffer in) throws InvalidProtocolData {
        try {
            roomId = in.getLong();
            senderId = in.getInt();
            seq = in.getInt();
            uri = in.getInt();
            payload = ProtoCodec.unMarshallShortByteArray(in);
            // fromUid mirrors senderId after every successful decode, so a value set before
            // unmarshall is overwritten.
            fromUid = senderId;
        } catch (BufferUnderflowException e) {
            throw new InvalidProtocolData(e);
        }
    }

    @Override
    public String toString() {
        return "NotifyPacket{"
                + "roomId=" + roomId
                + ", senderId=" + senderId
                + ", seq=" + seq
                + ", uri=" + uri
                + ", payload.len=" + (payload == null ? 0 : payload.length)
                + ", fromUid=" + (fromUid & 0xFFFFFFFFL)
                + "}";
    }
}
