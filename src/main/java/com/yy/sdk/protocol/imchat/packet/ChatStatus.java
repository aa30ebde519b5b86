package com.yy.sdk.protocol.imchat.packet;

import com.yy.sdk.proto.InvalidProtocolData;
import com.yy.sdk.protocol.ProtocolMessage;

import java.nio.BufferUnderflowException;
import java.nio.ByteBuffer;

/**
 * Fixed 44-byte queryMode message; byte order follows marshall, not type grouping.
 */
public class ChatStatus implements ProtocolMessage {
    public int uid;
    public byte serviceType;
    public long recvTs;     // 8 bytes
    public long sendTs; //8 bytes
    public long sessionId; // 8 bytes
    public byte queryMode;
    public long lastSeq;   // 8 bytes
    public byte direction;
    public byte chatType;
    public int seq;
    public byte count;
    
    @Override
    public int size() {
        // uid + serviceType + recvTs + sendTs + sessionId + queryMode + lastSeq + direction + chatType + seq + count
        return 4 + 1 + 8 + 8 + 8 + 1 + 8 + 1 + 1 + 4 + 1;
    }

    @Override
    public ByteBuffer marshall(ByteBuffer out) {
        out.putInt(uid);
        out.put(serviceType);
        out.putLong(recvTs);
        out.putLong(sendTs);
        out.putLong(sessionId);
        out.put(queryMode);
        out.putLong(lastSeq);
        out.put(direction);
        out.put(chatType);
        out.putInt(seq);
        // count is the final byte; unmarshall reads exactly the same sequence.
        out.put(count);
        return out;
    }

    @Override
    public void unmarshall(ByteBuffer in) throws InvalidProtocolData {
        try {
            uid = in.getInt();
            serviceType = in.get();
            recvTs = in.getLong();
            sendTs = in.getLong();
            sessionId = in.getLong();
            queryMode = in.get();
            lastSeq = in.getLong();
            direction = in.get();
            chatType = in.get();
            seq = in.getInt();
            count = in.get();
        } catch (BufferUnderflowException e) {
            e.printStackTrace();
            throw new InvalidProtocolData(e);
        }
    }
}
