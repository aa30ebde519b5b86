package com.yy.sdk.protocol.groupchat;

import com.yy.sdk.proto.InvalidProtocolData;
import com.yy.sdk.protocol.ProtocolMessage;

import java.nio.BufferUnderflowException;
import java.nio.ByteBuffer;

// 群操作结果
public class GroupOpResultNotifyPacket implements ProtocolMessage {
    /**
     * This packet is only received, so size and marshall throw. Its read order is tcpAppId, sid,
     * seqId, timestamp, which differs from GroupOpResultPacket.
     */
    public int seqId;
    public int tcpAppId;
    public int sid;
    public int timestamp;
    public byte opRes;
    public long sendSeq;

    @Override
    public int size() {
        throw new UnsupportedOperationException();
    }

    @Override
    public ByteBuffer marshall(ByteBuffer out) {
        throw new UnsupportedOperationException();
    }

    @Override
    public void unmarshall(ByteBuffer in) throws InvalidProtocolData {
        try {
            tcpAppId = in.getInt();
            sid = in.getInt();
            seqId = in.getInt();
            timestamp = in.getInt();
            opRes = in.get();
            // sendSeq is optional. It is read only when 8 or more bytes remain after the result
            // byte.
            if (in.remaining() >= 8) {
                sendSeq = in.getLong();
            }
        } catch (BufferUnderflowException e) {
            throw new InvalidProtocolData(e);
        }
    }

    @Override
    public String toString() {
        String resString;
        resString = "sid:" + (sid & 0xFFFFFFFFL) + ", opRes:" + opRes;
        return resString;
    }
}
