package com.yy.sdk.protocol.groupchat;

import com.yy.sdk.proto.InvalidProtocolData;
import com.yy.sdk.proto.ProtoCodec;
import com.yy.sdk.protocol.ProtocolMessage;

import java.nio.BufferUnderflowException;
import java.nio.ByteBuffer;

/**
 * This packet is only received. The wire order is not the field order: three ints, flags, the
 * content bytes, the two longs, and then msgType.
 */
public class GroupMsgPush implements ProtocolMessage {
    public int tcpAppId;
    public int mediaAppId;
    public long timestamp;
    public long sendTime;
    public int seqId;
    public short flags;
    public short msgType;
    public byte[] content;

    @Override
    public int size() {
        throw new UnsupportedOperationException();
    }

    @Override
    public ByteBuffer marshall(ByteBuffer out) {
        throw new UnsupportedOperationException();
    }

    @Override
    public void unmarshall(ByteBuffer in) throws InvalidProtocolData {
        try {
            tcpAppId = in.getInt();
            mediaAppId = in.getInt();
            seqId = in.getInt();
            flags = in.getShort();
            // The content is length-prefixed and comes between flags and timestamp, so the
            // fixed-width fields after it can only be read once it has been consumed.
            content = ProtoCodec.getBytes(in);
            timestamp = in.getLong();
            sendTime = in.getLong();
            // msgType is required. A packet that ends before these 2 bytes throws
            // InvalidProtocolData.
            msgType = in.getShort();
        } catch (BufferUnderflowException e) {
            throw new InvalidProtocolData(e);
        }
    }
}
