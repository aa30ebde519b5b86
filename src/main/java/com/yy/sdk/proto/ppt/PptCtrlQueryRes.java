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
    public int creatUid;
    public long pptId;
    public long roomId;
    public int seqId;
    public int appId;
    public String theme;
    public int resCode;
    public int uid;

    @Override
    public int size() {
        // 44 = five ints (20) + three longs (24): appId, uid, seqId, resCode, creatUid, ctrlId,
        // pptId, roomId. The theme string follows last at its encoded size.
        return (44 + ProtoCodec.stringSize(this.theme)) + 0;
    }

    @Override
    public ByteBuffer marshall(ByteBuffer out) {
        out.putInt(this.appId);
        out.putInt(this.uid);
        out.putInt(this.seqId);
        out.putInt(this.resCode);
        // creatUid sits between resCode and the longs; moving it shifts every later field.
        out.putInt(this.creatUid);
        out.putLong(this.ctrlId);
        out.putLong(this.pptId);
        out.putLong(this.roomId);
        ProtoCodec.putString(out, this.theme);
        return out;
    }

    @Override
    public void unmarshall(ByteBuffer in) throws InvalidProtocolData {
        try {
            this.appId = in.getInt();
            this.uid = in.getInt();
            this.seqId = in.getInt();
            this.resCode = in.getInt();
            this.creatUid = in.getInt();
            this.ctrlId = in.getLong();
            this.pptId = in.getLong();
            this.roomId = in.getLong();
            // theme is read last, so a truncated string surfaces as InvalidProtocolData along with
            // the fixed fields.
            this.theme = ProtoCodec.getString(in);
        } catch (BufferUnderflowException e) {
            throw new InvalidProtocolData(e);
        }
    }

    @Override
    public String toString() {
        return "" + ("PCS_PptCtrlQueryRes: uid=" + (this.uid & 4294967295L) + ", seqId=" + this.seqId + ", creatUid=" + this.creatUid + ", resCode=" + this.resCode + ", ctrlId=" + this.ctrlId + ", pptId=" + this.pptId + ", roomId=" + this.roomId + ", theme=" + this.theme);
    }
}
