/*
 * Encode-only acknowledgement that writes appId, uid and seqId as three ints, the same 12-byte
 * layout as AppUserSeqRequest.
 */
package com.yy.sdk.proto.billing;

import com.yy.sdk.proto.InvalidProtocolData;
import com.yy.sdk.protocol.ProtocolMessage;

import java.nio.ByteBuffer;

public class AppUserSeqAck implements ProtocolMessage {

    static public int typeId = 775368;
    public int appId;
    public int uid;
    public int seqId;

    public AppUserSeqAck() {
    }

    @Override
    public int size() {
        // This must match marshall: three 4-byte ints.
        return 4 + 4 + 4;
    }

    @Override
    public ByteBuffer marshall(ByteBuffer out) {
        out.putInt(appId);
        out.putInt(uid);
        out.putInt(seqId);
        return out;
    }

    @Override
    public void unmarshall(ByteBuffer in) throws InvalidProtocolData {
        throw new UnsupportedOperationException();
    }

}
