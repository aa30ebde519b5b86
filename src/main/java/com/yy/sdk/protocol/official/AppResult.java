/*
 * Decodes an inbound 14-byte reply made of appId, seqId, uid and a short result. It can only be
 * received, because size and marshall throw UnsupportedOperationException. A buffer that is too
 * short raises InvalidProtocolData instead of BufferUnderflowException.
 */
package com.yy.sdk.protocol.official;

import com.yy.sdk.proto.InvalidProtocolData;
import com.yy.sdk.protocol.ProtocolMessage;

import java.nio.BufferUnderflowException;
import java.nio.ByteBuffer;

public class AppResult implements ProtocolMessage {
    public static short STATE_ACTIVE = (short) 1;
    public static short STATE_CLOSED = (short) 2;
    public static short STATE_IDLE = (short) 0;
    public int appId;
    public int seqId;
    public short result;
    public int uid;

    @Override
    public int size() {
        throw new UnsupportedOperationException();
    }

    @Override
    public ByteBuffer marshall(ByteBuffer bb) {
        throw new UnsupportedOperationException();
    }

    @Override
    public void unmarshall(ByteBuffer bb) throws InvalidProtocolData {
        // Fields are read in wire order. If the buffer runs out partway, the fields already read
        // keep their new values and the rest keep their old ones.
        try {
            this.appId = bb.getInt();
            this.seqId = bb.getInt();
            this.uid = bb.getInt();
            this.result = bb.getShort();
        } catch (BufferUnderflowException e) {
            throw new InvalidProtocolData(e);
        }
    }

    @Override
    public String toString() {
        String s = new StringBuilder().append("appId(").append(((long) this.appId) & 4294967295L).append(") ").toString();
        String s2 = new StringBuilder().append("seqId(").append(((long) this.seqId) & 4294967295L).append(") ").toString();
        String s3 = s + s2;
        s = new StringBuilder().append("uid(").append(((long) this.uid) & 4294967295L).append(") ").toString();
        s = s3 + s;
        // result is printed as a signed short, while the int fields are masked so they print as
        // unsigned.
        s2 = new StringBuilder().append("result(").append(this.result).append(") ").toString();
        return s + s2;
    }
}
