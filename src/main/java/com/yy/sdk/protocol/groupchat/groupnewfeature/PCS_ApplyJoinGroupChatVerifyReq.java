package com.yy.sdk.protocol.groupchat.groupnewfeature;

import com.yy.sdk.proto.InvalidProtocolData;
import com.yy.sdk.proto.ProtoCodec;
import com.yy.sdk.protocol.ProtocolMessage;

import java.nio.ByteBuffer;

/**
 * Fixed 16-byte prefix followed by a ProtoCodec-encoded string.
 */
public class PCS_ApplyJoinGroupChatVerifyReq implements ProtocolMessage {

    public long gid;
    public int kind;
    public String remark;
    public int seqId;

    /**
     * The wire order is seqId, kind, gid, then remark, which differs from the declaration order.
     */
    @Override
    public int size() {
        // The remark size comes from ProtoCodec so it includes whatever length prefix that codec
        // writes. The fixed part is 4 + 4 + 8 = 16.
        return ProtoCodec.calcMarshallSize(this.remark) + (((4 + 4) + 8) + 0);
    }

    @Override
    public ByteBuffer marshall(ByteBuffer out) {
        out.putInt(this.seqId);
        out.putInt(this.kind);
        out.putLong(this.gid);
        ProtoCodec.marshall(out, this.remark);
        return out;
    }

    @Override
    public void unmarshall(ByteBuffer in) throws InvalidProtocolData {
        // There is no try block here, so a BufferUnderflowException reaches the caller unwrapped.
        this.seqId = in.getInt();
        this.kind = in.getInt();
        this.gid = in.getLong();
        // remark is read last, after the 16 fixed bytes.
        this.remark = ProtoCodec.unmarshallString(in);
    }
}
