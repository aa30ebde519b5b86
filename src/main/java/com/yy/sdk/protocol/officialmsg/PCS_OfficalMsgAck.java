package com.yy.sdk.protocol.officialmsg;

import com.yy.sdk.proto.InvalidProtocolData;
import com.yy.sdk.protocol.ProtocolMessage;

import java.nio.BufferUnderflowException;
import java.nio.ByteBuffer;

/**
 * Acknowledges a pushed official message (uri 527133).
 */
public class PCS_OfficalMsgAck implements ProtocolMessage {
    public int sessionId;
    public int msgId;
    public int uid;
    public short lang;

    @Override
    public int size() {
        // 4 (sessionId) + 4 (msgId) + 4 (uid) + 2 (lang) = 14.
        return 14;
    }

    @Override
    public ByteBuffer marshall(ByteBuffer out) {
        out.putInt(sessionId);
        out.putInt(msgId);
        out.putInt(uid);
        // lang is a 2-byte short, the last field on the wire.
        out.putShort(lang);
        return out;
    }

    @Override
    public void unmarshall(ByteBuffer in) throws InvalidProtocolData {
        try {
            sessionId = in.getInt();
            msgId = in.getInt();
            uid = in.getInt();
            lang = in.getShort();
        } catch (BufferUnderflowException e) {
            throw new InvalidProtocolData(e);
        }
    }

    @Override
    public String toString() {
        return "PCS_OfficalMsgAck{"
                + "sessionId=" + sessionId
                + ", msgId=" + msgId
                + ", uid=" + (uid & 0xFFFFFFFFL)
                + ", lang=" + lang
                + "}";
    }
}
