package com.yy.sdk.protocol.imchat.packet;

import com.yy.sdk.util.Logger2;
import com.yy.sdk.proto.InvalidProtocolData;
import com.yy.sdk.proto.ProtoCodec;
import com.yy.sdk.protocol.ProtocolMessage;

import java.nio.BufferUnderflowException;
import java.nio.ByteBuffer;

/**
 * Fixed 29-byte header followed by the length-prefixed content; marshall and unmarshall must keep
 * the same field order.
 */
public class MessageFromUser implements ProtocolMessage {
    public int appId;   // 4 bytes
    public int senderUid;   // 4 bytes
    public long sendSeqId;    // 8 bytes
    public long sessionId;  // 8 bytes
    public short retryTimes;  // 2 bytes
    public byte chatType;  // 1 byte
    public byte msgType;  // 1 byte
    public byte serviceType;  // 1 byte
    public byte[] content; // msg，可变长的

    @Override
    public int size() {
        // appId + senderUid + sendSeqId + sessionId + retryTimes + chatType + msgType + serviceType+ msg长度
        return 4 + 4 + 8 + 8 + 2 + 1 + 1 + 1  + ProtoCodec.calcBytesSize(content);
    }

    @Override
    public ByteBuffer marshall(ByteBuffer out) {
        out.putInt(appId);
        out.putInt(senderUid);
        out.putLong(sendSeqId);
        out.putLong(sessionId);
        out.putShort(retryTimes);
        out.put(chatType);
        out.put(msgType);
        out.put(serviceType);
        ProtoCodec.marshallBytes(out, content);
        return out;
    }

    @Override
    public void unmarshall(ByteBuffer in) throws InvalidProtocolData {
        try {
            appId = in.getInt();
            senderUid = in.getInt();
            sendSeqId = in.getLong();
            sessionId = in.getLong();
            retryTimes = in.getShort();
            chatType = in.get();
            msgType = in.get();
            serviceType = in.get();
            // 结尾的可变长数据
            content = ProtoCodec.unmarshallBytes(in);
            // A null content is only logged, not rejected, so callers must handle a null content
            // field.
            if(content == null){
                Logger2.verbose("yymeet-chat","PCS_MessageFromUser unmarshall content == null.");
            }
        } catch (BufferUnderflowException e) {
            e.printStackTrace();
            throw new InvalidProtocolData(e);
        }
    }

    @Override
    public String toString(){
        StringBuilder sb = new StringBuilder();

        sb.append("appId=").append(appId);
        // Masking with 0xFFFFFFFFL prints the uid as unsigned, so values above Integer.MAX_VALUE
        // do not show as negative.
        sb.append(", senderUid=").append(senderUid & 0xFFFFFFFFL);
        sb.append(", sendSeqId=").append(sendSeqId);
        sb.append(", sessionId=").append(sessionId);
        sb.append(", retryTimes=").append(retryTimes);
        sb.append(", chatType=").append(chatType);
        sb.append(", msgType=").append(msgType);
        sb.append(", serviceType=").append(serviceType);

        return sb.toString();
    }
}
