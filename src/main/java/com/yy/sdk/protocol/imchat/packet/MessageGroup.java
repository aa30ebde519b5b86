/*
 * Encodes one group as chatType, sessionId and missCount, followed by the msgs collection.
 * ProtoCodec writes the collection and has each SingleMsg element marshall or unmarshall itself.
 */
package com.yy.sdk.protocol.imchat.packet;

import com.yy.sdk.proto.InvalidProtocolData;
import com.yy.sdk.proto.Marshallable;
import com.yy.sdk.proto.ProtoCodec;

import java.nio.BufferUnderflowException;
import java.nio.ByteBuffer;
import java.util.Vector;

public class MessageGroup implements Marshallable {
    public byte chatType; // 1 byte
    public long sessionId; // 8 bytes
    public int missCount;  // 4 bytes
    public Vector<SingleMsg> msgs = new Vector<SingleMsg>();  // 可变长的

    @Override
    public int size() {
        // 1 + 8 + 4 = 13 fixed bytes, plus the encoded size of the msgs collection.
        return 1 + 8 + 4 + ProtoCodec.calcCollectionSize(msgs);
    }

    @Override
    public ByteBuffer marshall(ByteBuffer out) {
        out.put(chatType);
        out.putLong(sessionId);
        out.putInt(missCount);
        // The element class passed here must match the one given to unmarshallCollection, or
        // decoding misreads the elements.
        ProtoCodec.marshallCollection(out, msgs, SingleMsg.class);
        return out;
    }

    @Override
    public void unmarshall(ByteBuffer in) throws InvalidProtocolData {
        try {
            chatType = in.get();
            sessionId = in.getLong();
            missCount = in.getInt();
            // 结尾的Vector数据
            ProtoCodec.unmarshallCollection(in, msgs, SingleMsg.class);
        } catch (BufferUnderflowException e) {
            e.printStackTrace();
            // Underflow inside an element also lands here once it propagates out of the collection
            // decode.
            throw new InvalidProtocolData(e);
        }
    }
}
