package com.yy.sdk.protocol.imchat.packet;

import com.yy.sdk.proto.InvalidProtocolData;
import com.yy.sdk.protocol.ProtocolMessage;

import java.nio.BufferUnderflowException;
import java.nio.ByteBuffer;

/**
 * Fixed 26-byte message: seq, uid, sendSeqId, serviceType, lastSeq, flag.
 */
public class ReadReceipt implements ProtocolMessage {
    public int seq;
    public int uid;  // 4 bytes
    public long sendSeqId;  // 8 bytes
    public byte serviceType;
    public long lastSeq;
    public byte flag;

    @Override
    public int size() {
        // appid + uid + sendSeqId + serviceType + lastSeq + flag
        return 4 + 4 + 8 + 1 + 8 + 1;
    }

    @Override
    public ByteBuffer marshall(ByteBuffer out) {
        out.putInt(seq);
        out.putInt(uid);
        out.putLong(sendSeqId);
        out.put(serviceType);
        out.putLong(lastSeq);
        // flag is last on the wire; unmarshall must read in this same order.
        out.put(flag);
        return out;
    }

    @Override
    public void unmarshall(ByteBuffer in) throws InvalidProtocolData {
        try {
            seq = in.getInt();
            uid = in.getInt();
            sendSeqId = in.getLong();
            serviceType = in.get();
            lastSeq = in.getLong();
            flag = in.get();
        } catch (BufferUnderflowException e) {
            e.printStackTrace();
            throw new InvalidProtocolData(e);
        }
    }
}
