package com.yy.sdk.protocol.chatroom.random.x;

import com.yy.sdk.proto.InvalidProtocolData;
import com.yy.sdk.proto.ProtoCodec;
import com.yy.sdk.protocol.ProtocolMessage;

import java.nio.BufferUnderflowException;
import java.nio.ByteBuffer;

public class GiftSummary implements ProtocolMessage {
    public int code;
    public int count;
    public String info;
    public long roomId;
    public long time;

    @Override
    public int size() {
        // 24 = roomId 8 + code 4 + count 4 + time 8, plus the encoded info string.
        return 24 + ProtoCodec.calcStringSize(this.info);
    }

    @Override
    public ByteBuffer marshall(ByteBuffer out) {
        out.putLong(this.roomId);
        out.putInt(this.code);
        out.putInt(this.count);
        out.putLong(this.time);
        ProtoCodec.writeString(out, this.info);
        return out;
    }

    @Override
    public void unmarshall(ByteBuffer in) throws InvalidProtocolData {
        // Reads in the same order marshall writes; a short buffer surfaces as InvalidProtocolData,
        // not as an underflow.
        try {
            this.roomId = in.getLong();
            this.code = in.getInt();
            this.count = in.getInt();
            this.time = in.getLong();
            this.info = ProtoCodec.readString(in);
        } catch (BufferUnderflowException e) {
            throw new InvalidProtocolData(e);
        }
    }
}
