package com.yy.sdk.protocol.imchat.packet;

import com.yy.sdk.proto.InvalidProtocolData;
import com.yy.sdk.protocol.ProtocolMessage;

import java.nio.BufferUnderflowException;
import java.nio.ByteBuffer;

/**
 * Fixed 44-byte status message; byte order follows marshall, not type grouping.
 */
public class ChatStatus implements ProtocolMessage {
    public int senderUid;
    public byte serviceType;
    public long recvTime;     // 8 bytes
    public long sendTime; //8 bytes
    public long sessionId; // 8 bytes
    public byte status;
    public long sendSeqId;   // 8 bytes
    public byte msgType;
    public byte chatType;
    public int timeoutMs;
    public byte flags;
    
    @Override
    public int size() {
        // senderUid + serviceType + recvTime + sendTime + sessionId + status + sendSeqId + msgType + chatType + timeoutMs + flags
        return 4 + 1 + 8 + 8 + 8 + 1 + 8 + 1 + 1 + 4 + 1;
    }

    @Override
    public ByteBuffer marshall(ByteBuffer out) {
        out.putInt(senderUid);
        out.put(serviceType);
        out.putLong(recvTime);
        out.putLong(sendTime);
        out.putLong(sessionId);
        out.put(status);
        out.putLong(sendSeqId);
        out.put(msgType);
        out.put(chatType);
        out.putInt(timeoutMs);
        // flags is the final byte; unmarshall reads exactly the same sequence.
        out.put(flags);
        return out;
    }

    @Override
    public void unmarshall(ByteBuffer in) throws InvalidProtocolData {
        try {
            senderUid = in.getInt();
            serviceType = in.get();
            recvTime = in.getLong();
            sendTime = in.getLong();
            sessionId = in.getLong();
            status = in.get();
            sendSeqId = in.getLong();
            msgType = in.get();
            chatType = in.get();
            timeoutMs = in.getInt();
            flags = in.get();
        } catch (BufferUnderflowException e) {
            e.printStackTrace();
            throw new InvalidProtocolData(e);
        }
    }
}
