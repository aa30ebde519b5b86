package com.yy.sdk.protocol.chatroom.random.y;

import com.yy.sdk.proto.InvalidProtocolData;
import com.yy.sdk.protocol.ProtocolMessage;

import java.nio.ByteBuffer;

public class GiveGiftReq implements ProtocolMessage {
    public int appId;
    public int fromUid;
    public long roomId;
    public int seqId;
    public int toUid;
    public int vgiftCount;
    public int vgiftTypeId;

    @Override
    public int size() {
        // 32 = six ints at 4 bytes plus roomId at 8; unlike other requests, roomId is written
        // last.
        return 32;
    }

    @Override
    public ByteBuffer marshall(ByteBuffer out) {
        out.putInt(this.appId);
        out.putInt(this.seqId);
        out.putInt(this.fromUid);
        out.putInt(this.toUid);
        out.putInt(this.vgiftTypeId);
        out.putInt(this.vgiftCount);
        out.putLong(this.roomId);
        return out;
    }

    @Override
    public void unmarshall(ByteBuffer in) throws InvalidProtocolData {
        // Request type, sent only, never decoded.
        throw new UnsupportedOperationException();
    }

    @Override
    public String toString() {
        return "PCS_GiveGiftReq seqid:" + this.seqId + ",from_uid:" + this.fromUid + ",to_uid:" + this.toUid + ",vgift_typeid:" + this.vgiftTypeId + ",vgift_count:" + this.vgiftCount + ",room_id:" + this.roomId;
    }
}
