/*
 * Fixed 24-byte request naming a room and two further ints; marshall and unmarshall share the
 * order uid, seqId, roomId, lastUid, number, and toString renders them for logging.
 */
package sg.bigo.drarimex.sdk.protocol.groupchat;

import java.nio.BufferUnderflowException;
import java.nio.ByteBuffer;

import sg.bigo.drarimex.sdk.proto.InvalidProtocolData;
import sg.bigo.drarimex.sdk.proto.Marshallable;

public class PullChatRoomUsersReq implements Marshallable {
    public int uid;

    public int seqId;

    public long roomId;

    public int lastUid;

    public int number;

    @Override
    public int size() {
        // 4 + 4 + 8 + 4 + 4 = 24 bytes, matching the five writes in marshall.
        return 24;
    }

    @Override
    public ByteBuffer marshall(ByteBuffer buffer) {
        buffer.putInt(uid);
        buffer.putInt(seqId);
        buffer.putLong(roomId);
        buffer.putInt(lastUid);
        buffer.putInt(number);
        return buffer;
    }

    @Override
    public void unmarshall(ByteBuffer buffer) throws InvalidProtocolData {
        // A buffer under 24 bytes raises InvalidProtocolData, with fields before the failing read
        // already overwritten.
        try {
            uid = buffer.getInt();
            seqId = buffer.getInt();
            roomId = buffer.getLong();
            lastUid = buffer.getInt();
            number = buffer.getInt();
        } catch (BufferUnderflowException e) {
            throw new InvalidProtocolData(e);
        }
    }

    /**
     * return readable sequence.
     */
    @Override
    public String toString() {
        // Builds a single-line summary of all five fields for logs.
        return "PCS_PullChatRoomUsersReq : uid = " + (uid & 0xFFFFFFFF) + ", seqid = "
                        + seqId + ", roomid = " + roomId + ", lastuid = "
                        + (lastUid & 0xFFFFFFFF) + ", number = " + number;
    }
}
