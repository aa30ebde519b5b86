/*
 * Decodes the reply to a call request: a status code followed by four integers. Decoding is the
 * only supported direction. size and marshall always throw. A buffer that is too short is reported
 * as InvalidProtocolData rather than as an underflow.
 */
package com.yy.sdk.proto.call;

import com.yy.sdk.proto.InvalidProtocolData;
import com.yy.sdk.protocol.ProtocolMessage;

import java.nio.BufferUnderflowException;
import java.nio.ByteBuffer;

public class CallResponse implements ProtocolMessage {
    public short resCode;
    public int reqId;
    public int srcId;
    public int uid;
    public int sid;

    @Override
    public String toString() {
        String s1 = new StringBuilder().append("mResCode:").append(this.resCode).toString();
        s1 = new StringBuilder().append(s1).append(" mReqId:").append(this.reqId).toString();
        s1 = new StringBuilder().append(s1).append(" mSrcId:").append(this.srcId).toString();
        // Masking with 4294967295L prints uid and sid as unsigned values. For example, an int of
        // -1 prints as 4294967295.
        s1 = new StringBuilder().append(s1).append(" mUid:").append(((long) this.uid) & 4294967295L).toString();
        return new StringBuilder().append(s1).append(" mSid:").append(((long) this.sid) & 4294967295L).toString();
    }

    @Override
    public int size() {
        // Only receiving is supported, so no encoded size is defined.
        throw new UnsupportedOperationException();
    }

    @Override
    public ByteBuffer marshall(ByteBuffer out) {
        throw new UnsupportedOperationException();
    }

    @Override
    public void unmarshall(ByteBuffer in) throws InvalidProtocolData {
        // Reads 18 bytes in total: a 2-byte short, then four 4-byte ints, in this exact order.
        // Fields read before an underflow keep their new values.
        try {
            this.resCode = in.getShort();
            this.reqId = in.getInt();
            this.srcId = in.getInt();
            this.uid = in.getInt();
            this.sid = in.getInt();
        } catch (BufferUnderflowException e) {
            throw new InvalidProtocolData(e);
        }
    }
}
