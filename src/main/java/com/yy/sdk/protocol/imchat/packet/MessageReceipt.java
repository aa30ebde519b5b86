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
    public int fromUid;  // 4 bytes
    public long seq;  // 8 bytes
    public int uid;  // 4 bytes
    public long serverSeq;  // 8 bytes
    public long chatId;  // 8 bytes
    public byte chatType;  // 1 byte
    public byte serviceType;  // 1 byte
    public long time;  // 8 bytes

    @Override
    public int size() {
        // appid + uid + seq + uid + serverSeq + chatId + chatType + serviceType + time
        return 4 + 4 + 8 + 4 + 8 + 8 + 1 + 1 + 8;
    }

    @Override
    public ByteBuffer marshall(ByteBuffer out) {
        out.putInt(appId);
        out.putInt(fromUid);
        out.putLong(seq);
        out.putInt(uid);
        out.putLong(serverSeq);
        out.putLong(chatId);
        out.put(chatType);
        // On the wire time comes before serviceType, unlike the field declarations and the size
        // comment; unmarshall reads in this same order and both must stay aligned.
        out.putLong(time);
        out.put(serviceType);
        return out;
    }

    @Override
    public void unmarshall(ByteBuffer in) throws InvalidProtocolData {
        try {
            appId = in.getInt();
            fromUid = in.getInt();
            seq = in.getLong();
            uid = in.getInt();
            serverSeq = in.getLong();
            chatId = in.getLong();
            chatType = in.get();
            time = in.getLong();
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
        sb.append(", fromUid=").append(fromUid & 0xFFFFFFFFL);
        sb.append(", seq=").append(seq);
        sb.append(", uid=").append(uid & 0xFFFFFFFFL);
        sb.append(", serverSeq=").append(serverSeq);
        sb.append(", chatId=").append(chatId);
        sb.append(", chatType=").append(chatType);
        sb.append(", serviceType=").append(serviceType);
        sb.append(", time=").append(time);

        return sb.toString();
    }
}
