/*
 * Encode-only report of a user's room gift state; unmarshall throws UnsupportedOperationException,
 * and toString prints the fields for logging.
 */
package com.yy.sdk.protocol.chatroom.random.y;

import com.yy.sdk.proto.InvalidProtocolData;
import com.yy.sdk.protocol.ProtocolMessage;

import java.nio.ByteBuffer;

public class ReportRoomGiftInfoReq implements ProtocolMessage {
    public int appId;
    public int stage;
    public long roomId;
    public int seqId;
    public int uid;
    public int ownerUid;

    @Override
    public int size() {
        // 28 = five ints at 4 bytes (appId, seqId, uid, ownerUid, stage) plus roomId
        // at 8.
        return 28;
    }

    @Override
    public ByteBuffer marshall(ByteBuffer out) {
        out.putInt(this.appId);
        out.putInt(this.seqId);
        out.putInt(this.uid);
        // roomId sits between uid and ownerUid on the wire, unlike the other requests here, which
        // end with it. Moving this write shifts every later field for the reader.
        out.putLong(this.roomId);
        out.putInt(this.ownerUid);
        out.putInt(this.stage);
        return out;
    }

    @Override
    public void unmarshall(ByteBuffer in) throws InvalidProtocolData {
        throw new UnsupportedOperationException();
    }

    @Override
    public String toString() {
        return "PCS_ReportRoomGiftInfoReq appid:" + this.appId + ",seqid:" + this.seqId + ",uid:" + this.uid + ",room_id:" + this.roomId + ",vgift_typeid:" + this.ownerUid + ",first_enter_room" + this.stage;
    }
}
