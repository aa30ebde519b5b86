package sg.bigo.drarimex.sdk.protocol.chatroom;

import java.nio.BufferUnderflowException;
import java.nio.ByteBuffer;
import java.util.ArrayList;
import java.util.List;

import sg.bigo.drarimex.sdk.module.chatroom.RoomInfo;
import sg.bigo.drarimex.sdk.proto.InvalidProtocolData;
import sg.bigo.drarimex.sdk.proto.Marshallable;
import sg.bigo.drarimex.sdk.proto.ProtoUtil;

/**
 * The rooms a chat-room search found (uri 258697): the result code, then the rooms.
 */
public class SearchRoomRes implements Marshallable {
    public int seqId;
    public int opRes;
    public List<RoomInfo> roomInfos = new ArrayList<RoomInfo>();

    /**
     * seqId and opRes take 8 bytes, and the rooms add what ProtoUtil counts for the list.
     */
    @Override
    public int size() {
        return 8 + ProtoUtil.calcMarshallSize(roomInfos);
    }

    @Override
    public ByteBuffer marshall(ByteBuffer out) {
        out.putInt(seqId);
        out.putInt(opRes);
        ProtoUtil.marshall(out, roomInfos, RoomInfo.class);
        return out;
    }

    @Override
    public void unmarshall(ByteBuffer in) throws InvalidProtocolData {
        try {
            seqId = in.getInt();
            opRes = in.getInt();
            // Cleared so a reused object does not append this answer's rooms to an earlier list.
            roomInfos.clear();
            ProtoUtil.unMarshall(in, roomInfos, RoomInfo.class);
        } catch (BufferUnderflowException e) {
            throw new InvalidProtocolData(e);
        }
    }

    @Override
    public String toString() {
        // Logs only how many rooms came back, not their contents.
        return "SearchRoomRes{seqId=" + (seqId & 0xFFFFFFFFL) + ", opRes=" + opRes + ", rooms=" + roomInfos.size() + "}";
    }
}
