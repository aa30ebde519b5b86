package com.yy.sdk.protocol.groupchat;

import com.yy.sdk.proto.InvalidProtocolData;
import com.yy.sdk.proto.ProtoCodec;
import com.yy.sdk.protocol.ProtocolMessage;

import java.nio.BufferUnderflowException;
import java.nio.ByteBuffer;

/**
 * A group chat message pushed to this user (uri 518019). Receive-only. Wire order: the group's sid
 * and timestamp, the sender, the group flag, the content bytes, the previous and send times, and
 * the message type.
 */
public class GroupMsgPush implements ProtocolMessage {
    public int sid;
    public int timestamp;
    public int uid;
    /** 1 when the server wants an ack for the message. */
    public short groupFlag;
    public byte[] content;
    public long preTime;
    public long time;
    public short msgType;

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
            sid = in.getInt();
            timestamp = in.getInt();
            uid = in.getInt();
            groupFlag = in.getShort();
            // The content is length-prefixed and comes between the flag and the times, so the
            // fixed-width fields after it can only be read once it has been consumed.
            content = ProtoCodec.getBytes(in);
            preTime = in.getLong();
            time = in.getLong();
            // msgType is required. A packet that ends before these 2 bytes throws
            // InvalidProtocolData.
            msgType = in.getShort();
        } catch (BufferUnderflowException e) {
            throw new InvalidProtocolData(e);
        }
    }
}
