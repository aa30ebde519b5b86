package com.yy.sdk.protocol.groupchat;

import com.yy.sdk.protocol.ProtocolMessage;

import java.nio.ByteBuffer;

/**
 * Outgoing only. Unlike most group packets, uid and seqId come before the group id.
 */
public class GroupUidSeqPacket implements ProtocolMessage {
    public int uid;
    public int seqId;
    public long groupId;

    @Override
    public int size() {
        // 4 (uid) + 4 (seqId) + 8 (groupId) = 16 bytes.
        return 16;
    }

    @Override
    public ByteBuffer marshall(ByteBuffer out) {
        out.putInt(this.uid);
        out.putInt(this.seqId);
        out.putLong(this.groupId);
        return out;
    }

    @Override
    public void unmarshall(ByteBuffer in) {
        // This packet is never decoded.
        throw new UnsupportedOperationException();
    }

    @Override
    public String toString() {
        return "uid = " + this.uid + " seqId = " + this.seqId + " gid = " + this.groupId;
    }
}
