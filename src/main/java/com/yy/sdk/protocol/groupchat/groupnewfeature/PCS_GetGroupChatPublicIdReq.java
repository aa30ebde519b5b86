package com.yy.sdk.protocol.groupchat.groupnewfeature;

import com.yy.sdk.proto.InvalidProtocolData;
import com.yy.sdk.protocol.ProtocolMessage;

import java.nio.ByteBuffer;

/**
 * Fixed 12 bytes: 4-byte seqId then 8-byte gid.
 */
public class PCS_GetGroupChatPublicIdReq implements ProtocolMessage {
    /**
     * gid is declared first but sent after seqId, at offset 4.
     */
    public long gid;
    public int seqId;

    @Override
    public int size() {
        return 0 + 12;
    }

    @Override
    public ByteBuffer marshall(ByteBuffer out) {
        out.putInt(this.seqId);
        // Declaration order does not set wire order. These two lines do.
        out.putLong(this.gid);
        return out;
    }

    @Override
    public void unmarshall(ByteBuffer in) throws InvalidProtocolData {
        // The int is read before the long, matching marshall. Underflow is not wrapped.
        this.seqId = in.getInt();
        this.gid = in.getLong();
    }
}
