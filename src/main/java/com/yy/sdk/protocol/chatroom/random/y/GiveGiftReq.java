/*
 * Encode-only request to give a gift: marshall writes appId, seqId, giver, accepter, gift type and
 * count as ints, then roomId, and unmarshall throws UnsupportedOperationException. toString prints
 * the same fields for logging.
 */
package com.yy.sdk.protocol.chatroom.random.y;

import com.yy.sdk.proto.InvalidProtocolData;
import com.yy.sdk.protocol.ProtocolMessage;

import java.nio.ByteBuffer;

public class GiveGiftReq implements ProtocolMessage {
    public int appId;
    public int giverUid;
    public long roomId;
    public int seqId;
    public int accepterUid;
    public int giftCount;
    public int giftTypeId;

    @Override
    public int size() {
        // 32 = six 4-byte ints plus the 8-byte roomId. Keep this in step with marshall so a buffer
        // sized from it is filled exactly.
        return 32;
    }

    @Override
    public ByteBuffer marshall(ByteBuffer out) {
        out.putInt(this.appId);
        out.putInt(this.seqId);
        out.putInt(this.giverUid);
        out.putInt(this.accepterUid);
        out.putInt(this.giftTypeId);
        out.putInt(this.giftCount);
        out.putLong(this.roomId);
        return out;
    }

    @Override
    public void unmarshall(ByteBuffer in) throws InvalidProtocolData {
        throw new UnsupportedOperationException();
    }

    @Override
    public String toString() {
        return "PCS_GiveGiftReq seqid:" + this.seqId + ",from_uid:" + this.giverUid + ",to_uid:" + this.accepterUid + ",vgift_typeid:" + this.giftTypeId + ",vgift_count:" + this.giftCount + ",room_id:" + this.roomId;
    }
}
