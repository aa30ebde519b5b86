/*
 * Encodes an outgoing call request as four 32-bit integers in a fixed order. The class only writes
 * this message; it cannot read one.
 */
package com.yy.sdk.proto.call;

import com.yy.sdk.protocol.ProtocolMessage;

import java.nio.ByteBuffer;

public class CallRequest implements ProtocolMessage {
    /**
     * Set to 16 in the static block below: four ints of 4 bytes each, matching what marshall
     * writes.
     */
    static int SIZE ;
    public int reqId;
    public int sid;
    public int srcId;
    public int uid;

    static {
        SIZE = 16;
    }

    @Override
    public String toString() {
        String s1 = new StringBuilder().append("mReqId:").append(this.reqId).toString();
        s1 = new StringBuilder().append(s1).append(" mSrcId:").append(this.srcId).toString();
        s1 = new StringBuilder().append(s1).append(" mUid:").append(this.uid).toString();
        return new StringBuilder().append(s1).append(" mSid:").append(this.sid).toString();
    }

    @Override
    public int size() {
        return SIZE;
    }

    @Override
    public ByteBuffer marshall(ByteBuffer out) {
        // The wire order is reqId, srcId, uid, sid. This differs from the field declaration order,
        // so keep it when editing.
        out.putInt(this.reqId);
        out.putInt(this.srcId);
        out.putInt(this.uid);
        out.putInt(this.sid);
        return out;
    }

    @Override
    public void unmarshall(ByteBuffer in) {
        // Only sending is supported, so decoding always fails.
        throw new UnsupportedOperationException();
    }
}
