package com.yy.sdk.protocol.imchat.packet;

import com.yy.sdk.proto.InvalidProtocolData;
import com.yy.sdk.proto.Marshallable;
import com.yy.sdk.proto.ProtoCodec;

import java.nio.BufferUnderflowException;
import java.nio.ByteBuffer;
import java.util.Vector;

/**
 * Fixed 13-byte header then a SingleMsg collection; one group per session within a MessageBatch.
 */
public class MessageGroup implements Marshallable {
    public byte serviceType; // 1 byte
    public long sessionId; // 8 bytes
    public int senderUid;  // 4 bytes
    public Vector<SingleMsg> messages = new Vector<SingleMsg>();  // 可变长的

    @Override
    public int size() {
        // 1 + 8 + 4 = 13 fixed bytes plus the encoded collection.
        return 1 + 8 + 4 + ProtoCodec.calcCollectionSize(messages);
    }

    @Override
    public ByteBuffer marshall(ByteBuffer out) {
        out.put(serviceType);
        out.putLong(sessionId);
        out.putInt(senderUid);
        ProtoCodec.marshallCollection(out, messages, SingleMsg.class);
        return out;
    }

    @Override
    public void unmarshall(ByteBuffer in) throws InvalidProtocolData {
        try {
            serviceType = in.get();
            sessionId = in.getLong();
            senderUid = in.getInt();
            // 结尾的Vector数据
            ProtoCodec.unmarshallCollection(in, messages, SingleMsg.class);
        } catch (BufferUnderflowException e) {
            e.printStackTrace();
            throw new InvalidProtocolData(e);
        }
    }
}
