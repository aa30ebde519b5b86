package com.yy.sdk.protocol.groupchat.groupnewfeature;

import com.yy.sdk.proto.InvalidProtocolData;
import com.yy.sdk.protocol.ProtocolMessage;

import java.nio.ByteBuffer;

/**
 * Fixed 16 bytes: seqId, uid (4 each), then gid (8). PCS_GetGroupInfoPermissionReq uses the same layout.
 */
public class PCS_GetGroupChatPermissionOptReq implements ProtocolMessage {
    public long gid;
    public int seqId;
    public int uid;

    @Override
    public int size() {
        return 0 + 16;
    }

    @Override
    public ByteBuffer marshall(ByteBuffer out) {
        // Together these write 16 bytes, and that number is hard-coded in size.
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
