package sg.bigo.drarimex.sdk.protocol.chatroom;

import java.nio.BufferUnderflowException;
import java.nio.ByteBuffer;

import sg.bigo.drarimex.sdk.module.chatroom.RoomInfo;
import sg.bigo.drarimex.sdk.proto.InvalidProtocolData;
import sg.bigo.drarimex.sdk.proto.Marshallable;

/**
 * The answer to the pull of the room this user owns (uri 261257): the result code, then the room.
 */
public class MyRoomInfoRes implements Marshallable {
    public int seqId;
    public int resCode;
    /**
     * Never null from construction, so size and marshall can call it directly, and unmarshall
     * fills this instance in place.
     */
    public RoomInfo roomInfo = new RoomInfo();

    /**
     * 8 bytes of seqId and resCode come before the room's own size.
     */
    @Override
    public int size() {
        return 4 + 4 + roomInfo.size();
    }

    @Override
    public ByteBuffer marshall(ByteBuffer out) {
        out.putInt(seqId);
        out.putInt(resCode);
        roomInfo.marshall(out);
        return out;
    }

    @Override
    public void unmarshall(ByteBuffer in) throws InvalidProtocolData {
        try {
            seqId = in.getInt();
            resCode = in.getInt();
            roomInfo.unmarshall(in);
        } catch (BufferUnderflowException e) {
            throw new InvalidProtocolData(e);
        }
    }

    @Override
    public String toString() {
        return "MyRoomInfoRes{seqId=" + (seqId & 0xFFFFFFFFL) + ", resCode=" + resCode + ", roomInfo=" + roomInfo + "}";
    }
}
