package com.yy.sdk.protocol.groupchat;

import com.yy.sdk.proto.InvalidProtocolData;
import com.yy.sdk.proto.ProtoCodec;
import com.yy.sdk.protocol.ProtocolMessage;

import java.nio.ByteBuffer;

/**
 * This packet is only sent, and unmarshall always throws. On the wire tcpAppId comes before seqId.
 */
public class GroupRemarkPacket implements ProtocolMessage {
    // write value
    public int seqId;
    public int tcpAppId;
    public long gid;
    public byte[] remark;

    @Override
    public int size() {
        // The 16 bytes are tcpAppId 4 + seqId 4 + gid 8, ahead of the length-prefixed remark
        // bytes.
        return 16 + ProtoCodec.sizeOf(remark);
    }

    @Override
    public ByteBuffer marshall(ByteBuffer out) {
        out.putInt(tcpAppId);
        out.putInt(seqId);
        out.putLong(gid);
        ProtoCodec.putBytes(out, remark);
        return out;
    }

    @Override
    public void unmarshall(ByteBuffer in) throws InvalidProtocolData { throw new UnsupportedOperationException(); }

    @Override
    public String toString() {
        return "appId=" + (tcpAppId & 0xFFFFFFFFL) + ", seqId=" + (seqId & 0xFFFFFFFFL)
                + ", gid=" + gid + ", remark=" + (remark == null ? "null" : new String(remark));
    }
}
