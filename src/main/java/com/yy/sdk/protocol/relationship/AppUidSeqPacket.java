/*
 * Encodes an outbound request of three ints, appId, uid and seqId, written in that order into a
 * fixed 12-byte body. Decoding is not supported, since unmarshall throws.
 */
package com.yy.sdk.protocol.relationship;

import com.yy.sdk.proto.InvalidProtocolData;
import com.yy.sdk.protocol.ProtocolMessage;

import java.nio.ByteBuffer;

public class AppUidSeqPacket implements ProtocolMessage {
    public int appId;
    public int uid;
    public int seqId;

    @Override
    public int size() {
        // Three 4-byte ints give 3 × 4 = 12, matching the three putInt calls in marshall.
        return 12;
    }

    @Override
    public ByteBuffer marshall(ByteBuffer out) {
        out.putInt(this.appId);
        out.putInt(this.uid);
        out.putInt(this.seqId);
        return out;
    }

    @Override
    public void unmarshall(ByteBuffer in) throws InvalidProtocolData {
        throw new UnsupportedOperationException();
    }

    @Override
    public String toString() {
        return "appid:" + this.appId + "uid:" + this.uid + "seqid:" + this.seqId;
    }
}
