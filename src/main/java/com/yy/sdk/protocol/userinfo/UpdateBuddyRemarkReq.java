package com.yy.sdk.protocol.userinfo;

import com.yy.sdk.proto.InvalidProtocolData;
import com.yy.sdk.proto.ProtoCodec;
import com.yy.sdk.protocol.ProtocolMessage;

import java.nio.BufferUnderflowException;
import java.nio.ByteBuffer;

/**
 * The request to set the remark the user gives a buddy (uri 524829, answered by
 * UpdateBuddyRemarkRes on 525085).
 */
public class UpdateBuddyRemarkReq implements ProtocolMessage {
    public int buddyUid;
    public int appId;
    public int seqId;
    public String remark;

    /**
     * Three 4-byte ints (12) plus the encoded remark.
     */
    @Override
    public int size() {
        return 12 + ProtoCodec.calcMarshallSize(remark);
    }

    /**
     * The remark is the only variable-length field and comes last; unmarshall mirrors this order,
     * so both must change together.
     */
    @Override
    public ByteBuffer marshall(ByteBuffer out) {
        out.putInt(buddyUid);
        out.putInt(appId);
        out.putInt(seqId);
        ProtoCodec.marshall(out, remark);
        return out;
    }

    @Override
    public void unmarshall(ByteBuffer in) throws InvalidProtocolData {
        try {
            buddyUid = in.getInt();
            appId = in.getInt();
            seqId = in.getInt();
            remark = ProtoCodec.unMarshallShortString(in);
        } catch (BufferUnderflowException e) {
            throw new InvalidProtocolData(e);
        }
    }

    @Override
    public String toString() {
        return "UpdateBuddyRemarkReq{" + "buddyUid=" + buddyUid + ", appId=" + appId + ", seqId=" + seqId + ", remark=" + remark + "}";
    }
}
