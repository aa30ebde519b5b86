package com.yy.sdk.proto.ppt;

import com.yy.sdk.proto.InvalidProtocolData;
import com.yy.sdk.proto.ProtoCodec;
import com.yy.sdk.protocol.ProtocolMessage;

import java.nio.BufferUnderflowException;
import java.nio.ByteBuffer;

/**
 * Field declaration order differs from wire order; marshall and unmarshall define the layout.
 */
public class PptCtrlQueryRes implements ProtocolMessage {
    public long ctrlId;
    public int creatorUid;
    public long createTime;
    public long roomId;
    public int seqId;
    public int appId;
    public String pptUrl;
    public int resCode;
    public int uid;

    @Override
    public int size() {
        // 44 = five ints (20) + three longs (24): appId, uid, seqId, resCode, creatorUid, ctrlId,
        // createTime, roomId. The pptUrl string follows last at its encoded size.
        return (44 + ProtoCodec.stringSize(this.pptUrl)) + 0;
    }

    @Override
    public ByteBuffer marshall(ByteBuffer out) {
        out.putInt(this.appId);
        out.putInt(this.uid);
        out.putInt(this.seqId);
        out.putInt(this.resCode);
        // creatorUid sits between resCode and the longs; moving it shifts every later field.
        out.putInt(this.creatorUid);
        out.putLong(this.ctrlId);
        out.putLong(this.createTime);
        out.putLong(this.roomId);
        ProtoCodec.putString(out, this.pptUrl);
        return out;
    }

    @Override
    public void unmarshall(ByteBuffer in) throws InvalidProtocolData {
        try {
            this.appId = in.getInt();
            this.uid = in.getInt();
            this.seqId = in.getInt();
            this.resCode = in.getInt();
            this.creatorUid = in.getInt();
            this.ctrlId = in.getLong();
            this.createTime = in.getLong();
            this.roomId = in.getLong();
            // pptUrl is read last, so a truncated string surfaces as InvalidProtocolData along with
            // the fixed fields.
            this.pptUrl = ProtoCodec.getString(in);
        } catch (BufferUnderflowException e) {
            throw new InvalidProtocolData(e);
        }
    }

    @Override
    public String toString() {
        return "" + ("PCS_PptCtrlQueryRes: uid=" + (this.uid & 4294967295L) + ", seqId=" + this.seqId + ", creatorUid=" + this.creatorUid + ", resCode=" + this.resCode + ", ctrlId=" + this.ctrlId + ", createTime=" + this.createTime + ", roomId=" + this.roomId + ", pptUrl=" + this.pptUrl);
    }
}
