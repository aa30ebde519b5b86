/*
 * Encodes and decodes a gift summary as gid, msgId, fromUid, packedUid and then the giftInfo
 * string. marshall and unmarshall must keep this exact order, and size() must match it, or the
 * peer reads every field shifted.
 */
package com.yy.sdk.protocol.chatroom.random.x;

import com.yy.sdk.proto.InvalidProtocolData;
import com.yy.sdk.proto.ProtoCodec;
import com.yy.sdk.protocol.ProtocolMessage;

import java.nio.BufferUnderflowException;
import java.nio.ByteBuffer;

public class GiftSummary implements ProtocolMessage {
    public int msgId;
    public int fromUid;
    public String giftInfo;
    public long gid;
    public long packedUid;

    @Override
    public int size() {
        // 24 = gid 8 + msgId 4 + fromUid 4 + packedUid 8, plus the encoded giftInfo string.
        return 24 + ProtoCodec.calcStringSize(this.giftInfo);
    }

    @Override
    public ByteBuffer marshall(ByteBuffer out) {
        out.putLong(this.gid);
        out.putInt(this.msgId);
        out.putInt(this.fromUid);
        out.putLong(this.packedUid);
        ProtoCodec.writeString(out, this.giftInfo);
        return out;
    }

    @Override
    public void unmarshall(ByteBuffer in) throws InvalidProtocolData {
        try {
            this.gid = in.getLong();
            this.msgId = in.getInt();
            this.fromUid = in.getInt();
            this.packedUid = in.getLong();
            // The string is read last, so it is the only variable-length part, and the fixed
            // fields before it sit at known offsets.
            this.giftInfo = ProtoCodec.readString(in);
        } catch (BufferUnderflowException e) {
            throw new InvalidProtocolData(e);
        }
    }
}
