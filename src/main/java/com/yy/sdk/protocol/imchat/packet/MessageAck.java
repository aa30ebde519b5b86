/*
 * Fixed-size acknowledgement that writes senderUid, sendSeqId, serviceType, timestamp and resCode
 * in that order. It has no length prefix and no variable part, and unmarshall reads back the same
 * sequence.
 */
package com.yy.sdk.protocol.imchat.packet;

import com.yy.sdk.proto.InvalidProtocolData;
import com.yy.sdk.protocol.ProtocolMessage;

import java.nio.BufferUnderflowException;
import java.nio.ByteBuffer;

public class MessageAck implements ProtocolMessage {
    public int senderUid;  // 4 bytes
    public long sendSeqId; // 8 bytes
    public byte serviceType; // 1 byte
    public long timestamp; // 8 bytes
    public short resCode;  // 2 bytes

    @Override
    public int size() {
        // 4 + 8 + 1 + 8 + 2 = 23 bytes, one term per field in marshall order.
        return 4+8+1+8+2;
    }

    @Override
    public ByteBuffer marshall(ByteBuffer out) {
        out.putInt(senderUid);
        out.putLong(sendSeqId);
        out.put(serviceType);
        out.putLong(timestamp);
        out.putShort(resCode);
        return out;
    }

    @Override
    public void unmarshall(ByteBuffer in) throws InvalidProtocolData {
        try {
            senderUid = in.getInt();
            sendSeqId = in.getLong();
            serviceType = in.get();
            timestamp = in.getLong();
            resCode = in.getShort();
        } catch (BufferUnderflowException e) {
            e.printStackTrace();
            // A short buffer is turned into the checked InvalidProtocolData; fields assigned
            // before the underflow are not restored.
            throw new InvalidProtocolData(e);
        }
    }

    @Override
    public String toString(){
        StringBuilder sb = new StringBuilder();
        
        // Masking with 0xFFFFFFFFL widens without sign extension, so an int uid of -1 prints as
        // 4294967295.
        sb.append("senderUid=").append(senderUid & 0xFFFFFFFFL);
        sb.append(", sendSeqId=").append(sendSeqId);
        sb.append(", serviceType=").append(serviceType);
        sb.append(", timestamp=").append(timestamp);
        sb.append(", resCode=").append(resCode);
        
        return sb.toString();
    }
}
