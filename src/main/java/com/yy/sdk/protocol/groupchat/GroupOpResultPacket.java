/*
 * Decodes a receive-only operation result: the ints seqId, tcpAppId, sid and timestamp, followed
 * by a single result byte. size and marshall throw, and toString formats the fields as text.
 */
package com.yy.sdk.protocol.groupchat;

import com.yy.sdk.proto.InvalidProtocolData;
import com.yy.sdk.protocol.ProtocolMessage;

import java.nio.BufferUnderflowException;
import java.nio.ByteBuffer;

public class GroupOpResultPacket implements ProtocolMessage {
    public int seqId;
    public int tcpAppId;
    public int sid;
    public int timestamp;
    public byte opRes;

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
            seqId = in.getInt();
            tcpAppId = in.getInt();
            sid = in.getInt();
            timestamp = in.getInt();
            // opRes is read as a signed byte and printed unmasked in toString, unlike the ints.
            opRes = in.get();
        } catch (BufferUnderflowException e) {
            throw new InvalidProtocolData(e);
        }
    }

    @Override
    public String toString() {
        String resString;
        resString = "sid(" + (sid & 0xFFFFFFFFL) + ") " +
                "timestamp(" + (timestamp & 0xFFFFFFFFL) + ") " +
                "seqId(" + (seqId & 0xFFFFFFFFL) + ") " +
                "srcId(" + (tcpAppId & 0xFFFFFFFFL) + ") opRes(" + opRes + ")";
        return resString;
    }
}
