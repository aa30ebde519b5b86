/*
 * Wire form of one gift record: size() gives the exact encoded length, marshall writes the fields
 * in a fixed order, and unmarshall reads them back in that same order, so all three must change
 * together. An underflow during the fixed-width reads surfaces as InvalidProtocolData rather than
 * a raw buffer exception.
 */
package com.yy.sdk.protocol.chatroom.random.x;

import com.yy.sdk.proto.InvalidProtocolData;
import com.yy.sdk.proto.ProtoCodec;
import com.yy.sdk.protocol.ProtocolMessage;

import java.nio.BufferUnderflowException;
import java.nio.ByteBuffer;

public class GiftRecord implements ProtocolMessage {
    public int appId;
    public int count;
    public byte flag;
    public String info;
    public int seqId;
    public long time;
    public long roomId;

    @Override
    public int size() {
        // 29 = appId, seqId and count at 4 bytes each, roomId and time at 8 each, and flag at 1,
        // plus the encoded info string.
        return 29 + ProtoCodec.calcStringSize(this.info);
    }

    @Override
    public ByteBuffer marshall(ByteBuffer out) {
        out.putInt(this.appId);
        out.putInt(this.seqId);
        out.putLong(this.roomId);
        out.putInt(this.count);
        out.putLong(this.time);
        out.put(this.flag);
        ProtoCodec.writeString(out, this.info);
        return out;
    }

    @Override
    public void unmarshall(ByteBuffer in) throws InvalidProtocolData {
        try {
            this.appId = in.getInt();
            this.seqId = in.getInt();
            this.roomId = in.getLong();
            this.count = in.getInt();
            this.time = in.getLong();
            this.flag = in.get();
            this.info = ProtoCodec.readString(in);
        } catch (BufferUnderflowException e) {
            throw new InvalidProtocolData(e);
        }
    }
}
