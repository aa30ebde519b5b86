package com.yy.sdk.protocol.groupchat.groupnewfeature;

import com.yy.sdk.proto.InvalidProtocolData;
import com.yy.sdk.protocol.ProtocolMessage;

import java.nio.ByteBuffer;

/**
 * Fixed 16 bytes: seqId, uid, gid. Same layout as PCS_GetGroupChatPermissionOptReq.
 */
public class PCS_GetGroupInfoPermissionReq implements ProtocolMessage {
    /**
     * gid is declared first but written last, at offset 8.
     */
    public long gid;
    public int seqId;
    public int uid;

    @Override
    public int size() {
        return 0 + 16;
    }

    @Override
    public ByteBuffer marshall(ByteBuffer out) {
        out.putInt(this.seqId);
        out.putInt(this.uid);
        out.putLong(this.gid);
        return out;
    }

    @Override
    public void unmarshall(ByteBuffer in) throws InvalidProtocolData {
        // Reads in write order. Underflow is not wrapped.
        this.seqId = in.getInt();
        this.uid = in.getInt();
        this.gid = in.getLong();
    }
}
