package com.yy.sdk.protocol.groupchat;

import com.yy.sdk.proto.InvalidProtocolData;
import com.yy.sdk.proto.ProtoCodec;
import com.yy.sdk.protocol.ProtocolMessage;

import java.nio.ByteBuffer;

/**
 * This packet is only sent, and unmarshall always throws. On the wire appId comes before seqId.
 */
public class UpdateGroupAliasReq implements ProtocolMessage {
    // write value
    public int seqId;
    public int appId;
    public long gid;
    public byte[] alias;

    @Override
    public int size() {
        // The 16 bytes are appId 4 + seqId 4 + gid 8, ahead of the length-prefixed alias
        // bytes.
        return 16 + ProtoCodec.sizeOf(alias);
    }

    @Override
    public ByteBuffer marshall(ByteBuffer out) {
        out.putInt(appId);
        out.putInt(seqId);
        out.putLong(gid);
        // What putBytes writes has to match what sizeOf(alias) counts in size.
        ProtoCodec.putBytes(out, alias);
        return out;
    }

    @Override
    public void unmarshall(ByteBuffer in) throws InvalidProtocolData { throw new UnsupportedOperationException(); }

    @Override
    public String toString() {
        // alias is decoded with the platform default charset, and a null alias prints as "null".
        return "appId=" + (appId & 0xFFFFFFFFL) + ", seqId=" + (seqId & 0xFFFFFFFFL)
                + ", gid=" + gid + ", alias=" + (alias == null ? "null" : new String(alias));
    }
}
