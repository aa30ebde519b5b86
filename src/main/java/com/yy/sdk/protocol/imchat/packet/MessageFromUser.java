package com.yy.sdk.protocol.imchat.packet;

import com.yy.sdk.util.BaseLogger;
import com.yy.sdk.proto.InvalidProtocolData;
import com.yy.sdk.proto.ProtoCodec;
import com.yy.sdk.protocol.ProtocolMessage;

import java.nio.BufferUnderflowException;
import java.nio.ByteBuffer;

/**
 * Fixed 29-byte header followed by the length-prefixed body; marshall and unmarshall must keep
 * the same field order.
 */
public class MessageFromUser implements ProtocolMessage {
    public int appId;   // 4 bytes
    public int uid;   // 4 bytes
    public long seqId;    // 8 bytes
    public long chatId;  // 8 bytes
    public short resendCount;  // 2 bytes
    public byte idType;  // 1 byte
    public byte msgType;  // 1 byte
    public byte serviceType;  // 1 byte
    public byte[] body; // msg，可变长的

    @Override
    public int size() {
        // appId + uid + seqId + chatId + resendCount + idType + msgType + serviceType+ msg长度
        return 4 + 4 + 8 + 8 + 2 + 1 + 1 + 1  + ProtoCodec.calcBytesSize(body);
    }

    @Override
    public ByteBuffer marshall(ByteBuffer out) {
        out.putInt(appId);
        out.putInt(uid);
        out.putLong(seqId);
        out.putLong(chatId);
        out.putShort(resendCount);
        out.put(idType);
        out.put(msgType);
        out.put(serviceType);
        ProtoCodec.marshallBytes(out, body);
        return out;
    }

    @Override
    public void unmarshall(ByteBuffer in) throws InvalidProtocolData {
        try {
            appId = in.getInt();
            uid = in.getInt();
            seqId = in.getLong();
            chatId = in.getLong();
            resendCount = in.getShort();
            idType = in.get();
            msgType = in.get();
            serviceType = in.get();
            // 结尾的可变长数据
            body = ProtoCodec.unmarshallBytes(in);
            // A null body is only logged, not rejected, so callers must handle a null body
            // field.
            if(body == null){
                BaseLogger.verbose("yymeet-chat","PCS_MessageFromUser unmarshall body == null.");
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
        sb.append(", uid=").append(uid & 0xFFFFFFFFL);
        sb.append(", seqId=").append(seqId);
        sb.append(", chatId=").append(chatId);
        sb.append(", resendCount=").append(resendCount);
        sb.append(", idType=").append(idType);
        sb.append(", msgType=").append(msgType);
        sb.append(", serviceType=").append(serviceType);

        return sb.toString();
    }
}
