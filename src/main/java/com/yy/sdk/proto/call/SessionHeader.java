/*
 * Encodes and decodes a fixed 22-byte session header: five ints followed by a short flag, in the
 * same order in both directions. Underflow while reading is printed and rethrown as
 * InvalidProtocolData.
 */
package com.yy.sdk.proto.call;

import com.yy.sdk.proto.InvalidProtocolData;
import com.yy.sdk.protocol.ProtocolMessage;

import java.nio.BufferUnderflowException;
import java.nio.ByteBuffer;

public class SessionHeader implements ProtocolMessage {
    static int SIZE;
    public short flag;
    public int ip;
    public int reqId;
    public int sid;
    public int srcId;
    public int uid;

    static {
        // 22 bytes: reqId, srcId, sid, uid and ip at 4 bytes each, plus the 2-byte flag.
        SIZE = 22;
    }

    @Override
    public int size() {
        return SIZE;
    }

    @Override
    public ByteBuffer marshall(ByteBuffer buf) {
        ByteBuffer bb = buf.putInt(this.reqId);
        bb = bb.putInt(this.srcId);
        bb = bb.putInt(this.sid);
        bb = bb.putInt(this.uid);
        bb = bb.putInt(this.ip);
        // The flag comes last, so a reader must consume all five ints before it.
        return bb.putShort(this.flag);
    }

    @Override
    public void unmarshall(ByteBuffer buf) throws InvalidProtocolData {
        try {
            this.reqId = buf.getInt();
            this.srcId = buf.getInt();
            this.sid = buf.getInt();
            this.uid = buf.getInt();
            this.ip = buf.getInt();
            this.flag = buf.getShort();
        } catch (BufferUnderflowException e) {
            e.printStackTrace();
            throw new InvalidProtocolData(e);
        }
    }
}
