/*
 * Encode-only request of appId, seqId, uid and roomId, written in that order; unmarshall throws
 * UnsupportedOperationException.
 */
package com.yy.sdk.protocol.chatroom.random.y;

import com.yy.sdk.proto.InvalidProtocolData;
import com.yy.sdk.protocol.ProtocolMessage;

import java.nio.ByteBuffer;

public class GiftStatReq implements ProtocolMessage {
    public int appId;
    public long roomId;
    public int seqId;
    public int uid;

    @Override
    public int size() {
        // 20 = three 4-byte ints plus the 8-byte roomId, matching what marshall writes; it must
        // change whenever a field is added.
        return 20;
    }

    @Override
    public ByteBuffer marshall(ByteBuffer out) {
        out.putInt(this.appId);
        out.putInt(this.seqId);
        out.putInt(this.uid);
        out.putLong(this.roomId);
        return out;
    }

    @Override
    public void unmarshall(ByteBuffer in) throws InvalidProtocolData {
        throw new UnsupportedOperationException();
    }
}
