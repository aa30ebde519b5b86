package com.yy.sdk.protocol.groupchat;

import com.yy.sdk.proto.InvalidProtocolData;
import com.yy.sdk.protocol.ProtocolMessage;

import java.nio.BufferUnderflowException;
import java.nio.ByteBuffer;

// 群操作结果
public class KickUserFromGroupChatRes implements ProtocolMessage {
    /**
     * This packet is only received, so size and marshall throw. Its read order is appId, sid,
     * seqId, timestamp, which differs from GroupOpResultPacket.
     */
    public int seqId;
    public int appId;
    public int sid;
    public int timestamp;
    public byte resCode;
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
            // appId comes first on the wire, before sid, although seqId is declared first.
            appId = in.getInt();
            sid = in.getInt();
            seqId = in.getInt();
            timestamp = in.getInt();
            resCode = in.get();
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
        // Only sid and resCode are printed. seqId, timestamp and sendSeq are left out.
        resString = "sid:" + (sid & 0xFFFFFFFFL) + ", resCode:" + resCode;
        return resString;
    }
}
