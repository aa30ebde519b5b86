package com.yy.sdk.protocol.userinfo;

import com.yy.sdk.proto.InvalidProtocolData;
import com.yy.sdk.proto.ProtoCodec;
import com.yy.sdk.protocol.ProtocolMessage;

import java.nio.BufferUnderflowException;
import java.nio.ByteBuffer;

/**
 * The answer to a buddy remark update (uri 525085): 200 when the remark is set.
 */
public class UpdateBuddyRemarkRes implements ProtocolMessage {
    public int resCode;
    public int seqId;
    public int buddyUid;
    public int count;

    /**
     * Four 4-byte ints: 16 bytes.
     */
    @Override
    public int size() {
        return 16;
    }

    /**
     * resCode is an int here, not a short as in BindUserNameRes; the order resCode, seqId,
     * buddyUid, count must match unmarshall.
     */
    @Override
    public ByteBuffer marshall(ByteBuffer out) {
        out.putInt(resCode);
        out.putInt(seqId);
        out.putInt(buddyUid);
        out.putInt(count);
        return out;
    }

    @Override
    public void unmarshall(ByteBuffer in) throws InvalidProtocolData {
        try {
            resCode = in.getInt();
            seqId = in.getInt();
            buddyUid = in.getInt();
            count = in.getInt();
        } catch (BufferUnderflowException e) {
            throw new InvalidProtocolData(e);
        }
    }

    @Override
    public String toString() {
        return "UpdateBuddyRemarkRes{" + "resCode=" + resCode + ", seqId=" + seqId + ", buddyUid=" + buddyUid + ", count=" + count + "}";
    }
}
