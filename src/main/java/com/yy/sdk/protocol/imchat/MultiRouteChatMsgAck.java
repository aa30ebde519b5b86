/*
 * Decodes a server acknowledgement for a chat message into seven fields. marshall throws, so it is
 * only read.
 */
package com.yy.sdk.protocol.imchat;

import com.yy.sdk.util.BaseLogger;
import com.yy.sdk.proto.InvalidProtocolData;
import com.yy.sdk.protocol.ProtocolMessage;

import java.nio.BufferUnderflowException;
import java.nio.ByteBuffer;

/**
 * Receive-only ack of 25 bytes. The single ackType byte sits between fromUid and serverSeq, so the
 * layout is not 4-byte aligned.
 */
public class MultiRouteChatMsgAck implements ProtocolMessage {

    public int sid;
    public int serverSeq;
    public int fromUid;
    public int ackSeq;
    public int seq;
    public byte ackType;
    public int toUid;

    @Override
    public int size() {
        // 6 ints plus 1 byte: 24 + 1 = 25.
        return ((((((0 + 4) + 4) + 4) + 4) + 4) + 1) + 4;
    }

    @Override
    public ByteBuffer marshall(ByteBuffer out) {
        throw new UnsupportedOperationException();
    }

    @Override
    public void unmarshall(ByteBuffer in) throws InvalidProtocolData {
        // Wire order differs from field declaration order: sid, ackSeq, seq, toUid, fromUid, the
        // ackType byte, then serverSeq. Reading ackType as an int would shift serverSeq by three
        // bytes.
        try {
            this.sid = in.getInt();
            this.ackSeq = in.getInt();
            this.seq = in.getInt();
            this.toUid = in.getInt();
            this.fromUid = in.getInt();
            this.ackType = in.get();
            this.serverSeq = in.getInt();
        } catch (BufferUnderflowException e) {
            // Any underflow, such as a frame shorter than 25 bytes, is logged and rethrown as
            // InvalidProtocolData.
            BaseLogger.warnWithThrowable("yymeet-network", "unmarshal PCS_MultiRouteChatMsgAck buffer underflow", e);
            throw new InvalidProtocolData(e);
        }
    }
}
