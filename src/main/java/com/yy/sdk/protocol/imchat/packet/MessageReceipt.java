package com.yy.sdk.protocol.imchat.packet;

import com.yy.sdk.proto.InvalidProtocolData;
import com.yy.sdk.protocol.ProtocolMessage;

import java.nio.BufferUnderflowException;
import java.nio.ByteBuffer;

/**
 * Fixed 46-byte message with no variable part.
 */
public class MessageReceipt implements ProtocolMessage {
    public int appId;   // 4 bytes
    public int senderUid;  // 4 bytes
    public long sendSeqId;  // 8 bytes
    public int receiverUid;  // 4 bytes
    public long recvSeqId;  // 8 bytes
    public long sessionId;  // 8 bytes
    public byte chatType;  // 1 byte
    public byte serviceType;  // 1 byte
    public long recvTs;  // 8 bytes

    @Override
    public int size() {
        // appid + uid + sendSeqId + receiverUid + recvSeqId + sessionId + chatType + serviceType + recvTs
        return 4 + 4 + 8 + 4 + 8 + 8 + 1 + 1 + 8;
    }

    @Override
    public ByteBuffer marshall(ByteBuffer out) {
        out.putInt(appId);
        out.putInt(senderUid);
        out.putLong(sendSeqId);
        out.putInt(receiverUid);
        out.putLong(recvSeqId);
        out.putLong(sessionId);
        out.put(chatType);
        // On the wire recvTs comes before serviceType, unlike the field declarations and the size
        // comment; unmarshall reads in this same order and both must stay aligned.
        out.putLong(recvTs);
        out.put(serviceType);
        return out;
    }

    @Override
    public void unmarshall(ByteBuffer in) throws InvalidProtocolData {
        try {
            appId = in.getInt();
            senderUid = in.getInt();
            sendSeqId = in.getLong();
            receiverUid = in.getInt();
            recvSeqId = in.getLong();
            sessionId = in.getLong();
            chatType = in.get();
            recvTs = in.getLong();
            serviceType = in.get();
        } catch (BufferUnderflowException e) {
            e.printStackTrace();
            throw new InvalidProtocolData(e);
        }
    }

    @Override
    public String toString(){
        StringBuilder sb = new StringBuilder();

        sb.append("appid=").append(appId);
        // Uids are printed unsigned via the 0xFFFFFFFFL mask.
        sb.append(", senderUid=").append(senderUid & 0xFFFFFFFFL);
        sb.append(", sendSeqId=").append(sendSeqId);
        sb.append(", receiverUid=").append(receiverUid & 0xFFFFFFFFL);
        sb.append(", recvSeqId=").append(recvSeqId);
        sb.append(", sessionId=").append(sessionId);
        sb.append(", chatType=").append(chatType);
        sb.append(", serviceType=").append(serviceType);
        sb.append(", recvTs=").append(recvTs);

        return sb.toString();
    }
}
