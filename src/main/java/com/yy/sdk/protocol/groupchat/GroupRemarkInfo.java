package com.yy.sdk.protocol.groupchat;

import com.yy.sdk.proto.InvalidProtocolData;
import com.yy.sdk.proto.Marshallable;
import com.yy.sdk.proto.ProtoCodec;

import java.nio.BufferUnderflowException;
import java.nio.ByteBuffer;

// 备注信息
public class GroupRemarkInfo implements Marshallable {
    public int flag;
    public String remark;

    @Override
    public int size() {
        // The size is the 4-byte flag plus whatever the codec reports for the encoded remark
        // string.
        return 4 + ProtoCodec.sizeOf(remark);
    }

    @Override
    public ByteBuffer marshall(ByteBuffer out) {
        out.putInt(flag);
        ProtoCodec.putString(out, remark);
        return out;
    }

    @Override
    public void unmarshall(ByteBuffer in) throws InvalidProtocolData {
        try {
            flag = in.getInt();
            remark = ProtoCodec.getString(in);
        } catch (BufferUnderflowException e) {
            throw new InvalidProtocolData(e);
        }
    }

    @Override
    public String toString() {
        return "flag=" + (flag & 0xFFFFFFFFL) + ", remark=" + remark;
    }
}
