package com.yy.sdk.protocol.imchat.packet;

import com.yy.sdk.proto.InvalidProtocolData;
import com.yy.sdk.protocol.ProtocolMessage;

import java.nio.BufferUnderflowException;
import java.nio.ByteBuffer;

/**
 * Fixed 26-byte message: appId, senderUid, sendSeqId, serviceType, sessionId, chatType.
 */
public class ReadReceipt implements ProtocolMessage {
    public int appId;
    public int senderUid;  // 4 bytes
    public long sendSeqId;  // 8 bytes
    public byte serviceType;
    public long sessionId;
    public byte chatType;

    @Override
    public int size() {
        // appid + uid + sendSeqId + serviceType + sessionId + chatType
        return 4 + 4 + 8 + 1 + 8 + 1;
    }

    @Override
    public ByteBuffer marshall(ByteBuffer out) {
        out.putInt(appId);
        out.putInt(senderUid);
        out.putLong(sendSeqId);
        out.put(serviceType);
        out.putLong(sessionId);
        // chatType is last on the wire; unmarshall must read in this same order.
        out.put(chatType);
        return out;
    }

    @Override
    public void unmarshall(ByteBuffer in) throws InvalidProtocolData {
        try {
            appId = in.getInt();
            senderUid = in.getInt();
            sendSeqId = in.getLong();
            serviceType = in.get();
            sessionId = in.getLong();
            chatType = in.get();
        } catch (BufferUnderflowException e) {
            e.printStackTrace();
            throw new InvalidProtocolData(e);
        }
    }
}
