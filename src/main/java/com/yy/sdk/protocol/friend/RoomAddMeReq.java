/*
 * Fixed request holding appId, seqId, topicId, roomId, inviterUid, myUid and a way byte. marshall
 * always writes all 29 bytes, while unmarshall accepts a buffer of 28 or more bytes, because way
 * is read only when present.
 */
package com.yy.sdk.protocol.friend;

import com.yy.sdk.proto.InvalidProtocolData;
import com.yy.sdk.protocol.ProtocolMessage;

import java.nio.BufferUnderflowException;
import java.nio.ByteBuffer;

public class RoomAddMeReq implements ProtocolMessage {
    public int appId;
    public int seqId;
    public int topicId;

    public long roomId;
    public int inviterUid;
    public int myUid;

    public byte way;

    @Override
    public int size() {
        // 5*4 + 8 + 1 = 29, counting the way byte, which is always written.
        return 29;
    }

    @Override
    public ByteBuffer marshall(final ByteBuffer out) {
        out.putInt(appId);
        out.putInt(seqId);
        out.putInt(topicId);
        out.putLong(roomId);
        out.putInt(inviterUid);
        out.putInt(myUid);
        // way is written even when it is zero, so a message sent from here is always 29 bytes.
        out.put(way);

        return out;
    }

    @Override
    public void unmarshall(final ByteBuffer in) throws InvalidProtocolData {
        // A short buffer surfaces as InvalidProtocolData.
        try {
        appId = in.getInt();
        seqId = in.getInt();
        topicId = in.getInt();
        roomId = in.getLong();
        inviterUid = in.getInt();
        // After these reads 28 bytes have been consumed (five ints and one long), so a 28-byte
        // buffer stops here without error.
        myUid = in.getInt();
        // The trailing way byte is optional on read; when absent, way keeps its previous
        // value.
        if (in.remaining() >= 1) {
            way = in.get();
        }
        } catch (BufferUnderflowException e) {
            throw new InvalidProtocolData(e);
        }
    }

    @Override
    public String toString() {
        // toString omits myUid; the masked ids print unsigned, so an inviterUid of -1 shows as
        // 4294967295.
        return "PCS_RoomAddMeReq{" +
            "appId=" + appId +
            ", seqId=" + (seqId & 0xffffffffL) +
            ", topic_id=" + (topicId & 0xffffffffL) +
            ", room_id=" + roomId +
            ", inviterUid=" + (inviterUid & 0xffffffffL)   +
            ", way=" + way +
            '}';
    }
}
