/*
 * Decode-only list of user ids in a room. unmarshall reads uid, roomId, then the ProtoUtil-encoded
 * userIds list. It has no catch, so a short buffer surfaces as an unchecked
 * BufferUnderflowException rather than InvalidProtocolData.
 */
package sg.bigo.drarimex.sdk.protocol.chatroom;

import java.nio.ByteBuffer;
import java.util.ArrayList;
import java.util.List;

import sg.bigo.drarimex.sdk.proto.InvalidProtocolData;
import sg.bigo.drarimex.sdk.proto.Marshallable;
import sg.bigo.drarimex.sdk.proto.ProtoUtil;

public class RoomUserIdsRes implements Marshallable {
    public int uid;
    public long roomId;
    public List<Integer> userIds = new ArrayList<>();

    @Override
    public int size() {
        // 4 for uid and 8 for roomId, plus the encoded list.
        return 4 + 8 + ProtoUtil.calcListSize(userIds);
    }

    @Override
    public ByteBuffer marshall(ByteBuffer out) {
        throw new IllegalArgumentException("Unsupport marshall");
    }

    @Override
    public void unmarshall(ByteBuffer in) throws InvalidProtocolData {
        uid = in.getInt();
        roomId = in.getLong();
        ProtoUtil.unmarshallList(in, userIds, Integer.class);
    }

}
