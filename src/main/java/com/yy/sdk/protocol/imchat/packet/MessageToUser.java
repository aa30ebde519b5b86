/*
 * Encodes a message for delivery as eleven fixed fields followed by the text bytes, using
 * ProtoCodec's length-prefixed byte helpers. marshall and unmarshall walk the fields in the same
 * order, and size must add up the same widths. toString prints every header field but leaves out
 * the text payload.
 */
package com.yy.sdk.protocol.imchat.packet;

import com.yy.sdk.util.BaseLogger;
import com.yy.sdk.proto.InvalidProtocolData;
import com.yy.sdk.proto.ProtoCodec;
import com.yy.sdk.protocol.ProtocolMessage;

import java.nio.BufferUnderflowException;
import java.nio.ByteBuffer;

public class MessageToUser implements ProtocolMessage {
    public int appId;   // 4 bytes
    public int senderUid;   // 4 bytes
    public long sendSeqId;    // 8 bytes
    public int receiverUid; // 4 bytes
    public long lastRecvSeqId;  // 8 bytes
    public long curRecvSeqId; //8 bytes
    public byte msgType;  // 1 bytes
    public long sessionId; // 8 bytes
    public byte chatType;  // 1 bytes
    public long sendTime;  // 8 bytes
    public byte serviceType;  // 1 byte
    public byte[] text; // msg，可变长的

    /**
     * The fixed part is 4 + 4 + 8 + 4 + 8 + 8 + 1 + 8 + 1 + 8 + 1 = 55 bytes. calcBytesSize(text)
     * then adds the encoded length of the variable text.
     */
    @Override
    public int size() {
        // appId + senderUid + sendSeqId + receiverUid + lastRecvSeqId + curRecvSeqId + msgType + sessionId + chatType + sendTime + serviceType + msg长度
        return 4 + 4 + 8 + 4 + 8 + 8 + 1 + 8 + 1 + 8 + 1 + ProtoCodec.calcBytesSize(text);
    }

    @Override
    public ByteBuffer marshall(ByteBuffer out) {
        out.putInt(appId);
        out.putInt(senderUid);
        out.putLong(sendSeqId);
        out.putInt(receiverUid);
        out.putLong(lastRecvSeqId);
        out.putLong(curRecvSeqId);
        // msgType is a single byte placed between two longs, so moving or widening it shifts every
        // field after it.
        out.put(msgType);
        out.putLong(sessionId);
        out.put(chatType);
        out.putLong(sendTime);
        out.put(serviceType);
        // The text goes last because it is the only variable-length part, so the fixed header can
        // be read at known offsets.
        ProtoCodec.marshallBytes(out, text);
        return out;
    }

    @Override
    public void unmarshall(ByteBuffer in) throws InvalidProtocolData {
        try {
            appId = in.getInt();
            senderUid = in.getInt();
            sendSeqId = in.getLong();
            receiverUid = in.getInt();
            lastRecvSeqId = in.getLong();
            curRecvSeqId = in.getLong();
            msgType = in.get();
            sessionId = in.getLong();
            chatType = in.get();
            sendTime = in.getLong();
            serviceType = in.get();
            // 结尾的可变长数据
            text = ProtoCodec.unmarshallBytes(in);
            // A null text is only logged and not rejected, so callers must cope with a null text
            // field after a successful decode.
            if(text ==  null){
                BaseLogger.verbose("yymeet-chat","PCS_MessageToUser unmarshall text == null.");
            }
        } catch (BufferUnderflowException e) {
            e.printStackTrace();
            // A truncated header or text surfaces as InvalidProtocolData; fields read before the
            // failure keep their new values.
            throw new InvalidProtocolData(e);
        }
    }

    @Override
    public String toString(){
        StringBuilder sb = new StringBuilder();

        sb.append("appid=").append(appId);
        // Both uids are masked to print as unsigned values, for example -1 as 4294967295.
        sb.append(", senderUid=").append(senderUid & 0xFFFFFFFFL);
        sb.append(", sendSeqId=").append(sendSeqId);
        sb.append(", receiverUid=").append(receiverUid & 0xFFFFFFFFL);
        sb.append(", lastRecvSeqId=").append(lastRecvSeqId);
        sb.append(", curRecvSeqId=").append(curRecvSeqId);
        sb.append(", msgType=").append(msgType);
        sb.append(", sessionId=").append(sessionId);
        // Here sendTime is printed before chatType, the reverse of the wire order; only the log
        // text is affected.
        sb.append(", sendTime=").append(sendTime);
        sb.append(", chatType=").append(chatType);
        sb.append(", serviceType=").append(serviceType);

        return sb.toString();
    }
}
