package sg.bigo.drarimex.sdk.protocol.chatroom;

import java.nio.BufferUnderflowException;
import java.nio.ByteBuffer;

import sg.bigo.drarimex.sdk.proto.InvalidProtocolData;
import sg.bigo.drarimex.sdk.proto.Marshallable;

/**
 * Pulls a page of the special rooms of a type (uri 264073, answered on 264329 with a
 * SpecialRoomListRes): the user, the room type, where the page starts and how many rooms it holds.
 */
public class PullSpecialRoomsReq implements Marshallable {
    public int uid;
    public int seqId;
    public byte roomType;
    public long pos;
    public short pageSize;

    /**
     * 19 bytes: uid 4, seqId 4, roomType 1, pos 8, pageSize 2.
     */
    @Override
    public int size() {
        return 4 + 4 + 1 + 8 + 2;
    }

    @Override
    public ByteBuffer marshall(ByteBuffer out) {
        out.putInt(uid);
        out.putInt(seqId);
        out.put(roomType);
        out.putLong(pos);
        // pageSize is a short, so a page can ask for at most 32767 rooms. A negative value goes
        // out as is.
        out.putShort(pageSize);
        return out;
    }

    @Override
    public void unmarshall(ByteBuffer in) throws InvalidProtocolData {
        try {
            uid = in.getInt();
            seqId = in.getInt();
            roomType = in.get();
            pos = in.getLong();
            pageSize = in.getShort();
        } catch (BufferUnderflowException e) {
            throw new InvalidProtocolData(e);
        }
    }

    @Override
    public String toString() {
        return "PullSpecialRoomsReq{uid=" + (uid & 0xFFFFFFFFL) + ", seqId=" + (seqId & 0xFFFFFFFFL) + ", roomType="
                + roomType + ", pos=" + pos + ", pageSize=" + pageSize + "}";
    }
}
