package com.yy.sdk.protocol.groupchat.groupnewfeature;

import com.yy.sdk.proto.InvalidProtocolData;
import com.yy.sdk.protocol.ProtocolMessage;

import java.nio.ByteBuffer;

/**
 * Fixed 12 bytes: three ints.
 */
public class PCS_SearchGroupChatViaPublicIdReq implements ProtocolMessage {
    public int count;
    public int seqId;
    public int uid;

    @Override
    public int size() {
        // 12 = seqId 4 + uid 4 + count 4.
        return 0 + 12;
    }

    @Override
    public ByteBuffer marshall(ByteBuffer out) {
        out.putInt(this.seqId);
        out.putInt(this.uid);
        // All three fields are ints, so a misordered write would still decode, with the values
        // swapped.
        out.putInt(this.count);
        return out;
    }

    @Override
    public void unmarshall(ByteBuffer in) throws InvalidProtocolData {
        // Reads in write order. Underflow is not wrapped.
        this.seqId = in.getInt();
        this.uid = in.getInt();
        this.count = in.getInt();
    }
}
